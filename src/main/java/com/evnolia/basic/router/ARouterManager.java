/*
 * Lists the path strings that name routable screens, grouped by their first path segment: app,
 * login, sensor, home, video, mine, webview, pay, person and live. Most paths follow a
 * "/group/act/name" shape; VIDEO_PLAY_ACTIVITY and MINE_TEST use only two segments.
 */
package com.evnolia.basic.router;

public class ARouterManager {
    public static final String MAIN = "/app/act/main";
    /**
     * The constant name reads LOING, but its value is the path "/login/act/wxlogin"; refer to it
     * by this exact name.
     */
    public static final String LOING_ACTIVITY = "/login/act/wxlogin";
    public static final String PHONENUMBER_ACTIVITY = "/login/act/phonenumber";
    public static final String SMS_ACTIVITY = "/login/act/sms";

    public static final String SENSOR_ACTIVITY = "/sensor/act/connect";
    public static final String BLUE_TOOTH_SENSOR_ACTIVITY = "/sensor/act/blue_tooth_sensor";
    public static final String SENSOR_COUPON_EXCHANGE_SUCCESS_ACTIVITY = "/sensor/act/sensor_coupon_exchange_success";

    public static final String COURSE_LIST = "/home/act/courselist";
    public static final String VIDEO_PLAY_ACTIVITY = "/video/play";

    //mine
    public static final String QRCODE = "/mine/act/qrcode";
    /**
     * Listed under the mine group here, but the path's first segment is "webview".
     */
    public static final String WEB_ACTIVITY = "/webview/act/web";
    public static final String ABOUT_US = "/mine/act/about";
    public static final String MINE_TEST = "/mine/test";
    public static final String CYCLE_GUIDE = "/mine/act/cycle";

    //pay
    public static final String VIP_OPEN = "/pay/act/vip_open";
    public static final String VIDEO_VIP_OPEN = "/pay/act/video_vip_open";
    public static final String VIP_LIST = "/pay/act/vip_list";
    public static final String PAY_SUCCESS = "/pay/act/pay_success";
    public static final String OPEN_HISTORY = "/pay/act/open_history";

    public static final String PERSON_ADD = "/person/act/add";
    public static final String PERSON_EDIT = "/person/act/edit";

    //live
    public static final String LIVE = "/live/act/live";


}
