/*
 * Copies chosen ids from the app's R into nested drawable, layout and id classes that keep the
 * same names. Code can then refer to them through this class instead of through R directly.
 */
package base;

import com.evnolia.cycle.R;

/**
 * The Moments share poster's resources, as the app's R holds them.
 */
public final class AppResources {

    /**
     * The numbered poster images 1 to 5 and the small round default avatar.
     */
    public static final class drawable {
        public static final int share_create_img1 = R.drawable.share_create_img1;
        public static final int share_create_img2 = R.drawable.share_create_img2;
        public static final int share_create_img3 = R.drawable.share_create_img3;
        public static final int share_create_img4 = R.drawable.share_create_img4;
        public static final int share_create_img5 = R.drawable.share_create_img5;
        public static final int ic_default_small_round_avatar = R.drawable.ic_default_small_round_avatar;
    }

    /**
     * The two layouts used for the poster.
     */
    public static final class layout {
        public static final int item_view_create_img = R.layout.item_view_create_img;
        public static final int item_view_create_img_bottom_date = R.layout.item_view_create_img_bottom_date;
    }

    /**
     * View ids, each copied from R.id under the same name.
     */
    public static final class id {
        public static final int view_create_linear = R.id.view_create_linear;
        public static final int view_create_back = R.id.view_create_back;
        public static final int view_create_head = R.id.view_create_head;
        public static final int view_create_name = R.id.view_create_name;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_month_year = R.id.tv_month_year;
        public static final int view_create_course_title = R.id.view_create_course_title;
    }
}
