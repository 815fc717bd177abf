/*
 * Re-exports one layout id and eight view ids of the shop tab from the app's R. They are grouped
 * in two nested classes by resource kind, and each value equals the R field it copies.
 */
package d5;

import com.evnolia.cycle.R;

/**
 * The shop tab's resources, as the app's R holds them.
 */
public final class AppResources {

    public static final class LayoutRes {
        public static final int fragment_shop = R.layout.fragment_shop;
    }

    public static final class IdRes {
        public static final int search_page_edt = R.id.search_page_edt;
        public static final int search_click = R.id.search_click;
        public static final int search_other = R.id.search_other;
        public static final int shop_address_accer_linear = R.id.shop_address_accer_linear;
        public static final int search_refresh_nocity = R.id.search_refresh_nocity;
        public static final int search_refresh_nodata = R.id.search_refresh_nodata;
        public static final int v_status = R.id.v_status;
        public static final int shop_recyclerview = R.id.shop_recyclerview;
    }
}
