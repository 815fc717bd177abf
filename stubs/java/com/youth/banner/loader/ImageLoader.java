/*
 * Stand-in for the youth Banner 1.x (com.youth.banner), which no registry serves in the API that
 * the app calls: a ViewPager of images that turns by itself. Only the members that the app calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
