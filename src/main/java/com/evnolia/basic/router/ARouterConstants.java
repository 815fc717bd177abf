/*
 * Holds the string keys under which routed screens put and read extra values. The sender and the
 * receiver must use the same constant, since a key that differs by one character simply finds
 * nothing.
 */
package com.evnolia.basic.router;

public class ARouterConstants {
    public static final String COURSE_ID = "course_id";
    public static final String LIVE_COURSE = "live_course";
    public static final String LIVE_COURSE_RESULT_ID = "live_course_result_id";

    public final static String WEB_URL = "web_url";
    public final static String WEB_TITLE = "web_title";
    public final static String WEB_FROM = "web_from";
    public static final String WEB_IS_FULLSCREEN = "web_is_fullscreen";

    public final static String PHONE_NUMBER = "phone_number";
    public final static String FROM_TYPE = "from_type";

    public final static String MAIN_TAB_CURRENT = "main_tab_current";

    public final static String VIP_SKU_ID = "vip_sku_id";
    public final static String VIP_USER_COUPON_ID = "vip_user_coupon_id";
    public final static String VIP_OPEN_DATA = "vip_open_data";
    /**
     * The value keeps mixed case ("vip_validSkuType"), unlike the other keys, and has to be
     * matched exactly.
     */
    public final static String VIP_VALIDSKUTYPE = "vip_validSkuType";
    public final static String SENSOR_MAC = "sensor_mac";

    /**
     * The stored key is "from_info", not a form of the constant's name, so any code that uses the
     * literal string must use that value.
     */
    public final static String EXTRA_INFO = "from_info";
}
