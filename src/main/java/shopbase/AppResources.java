package shopbase;

import com.evnolia.cycle.R;

/**
 * The shop list row's resources, as the app's R holds them.
 */
public final class AppResources {

    /**
     * Each field copies the R entry of the same name; a resource renamed in XML must be renamed
     * here too.
     */
    public static final class LayoutRes {
        public static final int item_shop_address = R.layout.item_shop_address;
    }

    public static final class IdRes {
        public static final int item_shop_title = R.id.item_shop_title;
        public static final int item_shop_distance = R.id.item_shop_distance;
        /**
         * The same name is also a layout above; R.id and R.layout are separate types with separate
         * values.
         */
        public static final int item_shop_address = R.id.item_shop_address;
        public static final int item_shop_phone = R.id.item_shop_phone;
    }

    public static final class ColorRes {
        public static final int color_main = R.color.color_main;
        public static final int black_53 = R.color.black_53;
    }
}
