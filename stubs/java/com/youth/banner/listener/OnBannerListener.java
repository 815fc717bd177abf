/*
 * Stand-in for the youth Banner 1.x (com.youth.banner), which no registry serves in the API that
 * the app calls: a ViewPager of images that turns by itself. Only the members that the app calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
