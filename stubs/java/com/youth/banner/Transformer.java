/*
 * Stand-in for the youth Banner 1.x (com.youth.banner), which no registry serves in the API that
 * the app calls: a ViewPager of images that turns by itself. Only the members that the app calls.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    /** The ViewPager's own slide. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(android.view.View page, float position) {
        }
    }
}
