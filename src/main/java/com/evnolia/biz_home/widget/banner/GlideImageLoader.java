/*
 * Lets the banner widget load each page image through Glide, handing the path object the banner
 * holds straight to Glide's load.
 */
package com.evnolia.biz_home.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestBuilder request = Glide.with(context).load(path);
        request.into(imageView);
    }
}
