/*
 * Mirrors the sensor screens' R constants in nested classes named Layouts, Ids, Strings and
 * Drawables. These names differ from R's lower-case group names, so callers write
 * SensorResources.Ids.x to get R.id.x's value. Each field only copies R's value: a resource
 * renamed or removed in R stops this file compiling, and a new one must be added in both places.
 * Field names keep R's spelling and case exactly.
 */
package sensor;

import com.evnolia.cycle.R;

/**
 * The sensor screens' resources, as the app's R holds them.
 */
public final class SensorResources {

    /**
     * Five layouts: the sensor activity, its list row, and three dialogs named for position
     * permissions, Bluetooth and a sensor coupon.
     */
    public static final class Layouts {
        public static final int biz_sensor_activity_bluetooth_sensor = R.layout.biz_sensor_activity_bluetooth_sensor;
        public static final int biz_sensor_item_blue_tooth_sensor_list = R.layout.biz_sensor_item_blue_tooth_sensor_list;
        public static final int dialog_position_permissions = R.layout.dialog_position_permissions;
        public static final int dialog_bluetooth = R.layout.dialog_bluetooth;
        public static final int dialog_coupon_sensor = R.layout.dialog_coupon_sensor;
    }

    /**
     * The ids come in runs by name prefix. First come the sensor-prefixed ids through
     * tv_sensor_list_search, then tvBlueToothSensorName, then the position_ and bluetooth_ ids,
     * then the sensor_coupon ids, with iv_sensor_close last.
     */
    public static final class Ids {
        public static final int iv_sensor_back = R.id.iv_sensor_back;
        public static final int sensor_tv_title = R.id.sensor_tv_title;
        public static final int iv_sensor_qr_code = R.id.iv_sensor_qr_code;
        public static final int gif_sensor_loading = R.id.gif_sensor_loading;
        public static final int iv_sensor_icon = R.id.iv_sensor_icon;
        public static final int tv_sensor_loading_tip1 = R.id.tv_sensor_loading_tip1;
        public static final int tv_sensor_loading_tip2 = R.id.tv_sensor_loading_tip2;
        public static final int tv_sensor_tv_info = R.id.tv_sensor_tv_info;
        public static final int tv_sensor_name = R.id.tv_sensor_name;
        public static final int tv_sensor_power = R.id.tv_sensor_power;
        public static final int tv_sensor_btn = R.id.tv_sensor_btn;
        public static final int rl_sensor_title = R.id.rl_sensor_title;
        public static final int cl_sensor_link = R.id.cl_sensor_link;
        public static final int tv_sensor_cant_find = R.id.tv_sensor_cant_find;
        public static final int cl_sensor_list = R.id.cl_sensor_list;
        public static final int tv_sensor_list_desc = R.id.tv_sensor_list_desc;
        public static final int rv_sensor_list = R.id.rv_sensor_list;
        public static final int tv_sensor_list_search = R.id.tv_sensor_list_search;
        /**
         * The only camel-case id here; it must be written exactly as R has it.
         */
        public static final int tvBlueToothSensorName = R.id.tvBlueToothSensorName;
        public static final int tv_position_open = R.id.tv_position_open;
        public static final int iv_position_close = R.id.iv_position_close;
        public static final int bluetooth_cancel = R.id.bluetooth_cancel;
        public static final int bluetooth_open = R.id.bluetooth_open;
        public static final int tv_sensor_coupon_name = R.id.tv_sensor_coupon_name;
        public static final int tv_sensor_coupon_price = R.id.tv_sensor_coupon_price;
        public static final int tv_sensor_coupon_type = R.id.tv_sensor_coupon_type;
        public static final int tv_sensor_coupon_btn = R.id.tv_sensor_coupon_btn;
        public static final int tv_sensor_coupon_use_limit_time_desc = R.id.tv_sensor_coupon_use_limit_time_desc;
        public static final int tv_sensor_coupon_use_limit_scope_desc = R.id.tv_sensor_coupon_use_limit_scope_desc;
        public static final int tv_sensor_coupon_desc = R.id.tv_sensor_coupon_desc;
        public static final int iv_sensor_close = R.id.iv_sensor_close;
    }

    /**
     * Strings for searching and linking, the sensor's name and power, a link error, a connect
     * success and a disconnect button, then four Bluetooth states and two coupon labels.
     */
    public static final class Strings {
        public static final int sensor_search_loading = R.string.sensor_search_loading;
        public static final int sensor_search_link_loading = R.string.sensor_search_link_loading;
        public static final int sensor_name = R.string.sensor_name;
        public static final int sensor_power = R.string.sensor_power;
        public static final int link_error_please_again = R.string.link_error_please_again;
        public static final int sensor_connect_success = R.string.sensor_connect_success;
        public static final int sensor_btn_disconnect = R.string.sensor_btn_disconnect;
        public static final int blue_tooth = R.string.blue_tooth;
        /**
         * One string for each adapter state: opened, opening, closed and closing. Each is a
         * separate resource, so a state shown without its own string needs a new entry here and in
         * R.
         */
        public static final int sensor_open_bluetooth_opened = R.string.sensor_open_bluetooth_opened;
        public static final int sensor_open_bluetooth_opening = R.string.sensor_open_bluetooth_opening;
        public static final int sensor_open_bluetooth_closed = R.string.sensor_open_bluetooth_closed;
        public static final int sensor_open_bluetooth_closing = R.string.sensor_open_bluetooth_closing;
        public static final int coupon = R.string.coupon;
        public static final int buy_coupon = R.string.buy_coupon;
    }

    /**
     * Two drawables: sensor_icon and its active variant, kept in step with R like every other
     * field.
     */
    public static final class Drawables {
        public static final int sensor_icon = R.drawable.sensor_icon;
        public static final int sensor_icon_active = R.drawable.sensor_icon_active;
    }
}
