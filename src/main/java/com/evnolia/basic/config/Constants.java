/*
 * Gathers shared constants: storage and intent keys, status strings, status and request codes, and
 * time spans. All are compile-time constants, so the compiler copies their values into calling
 * classes, and a change takes effect only where callers are recompiled.
 */
package com.evnolia.basic.config;

/**
 * 公共常量类
 */
public class Constants {

    public static final String sPackageName = "com.evnolia.cycle";

    public static final String MINPROGRAM_ORIGINAL_ID_EVNOLIA = "YOUR_MINIPROGRAM_ORIGINAL_ID_1";
    public static final String MINPROGRAM_ORIGINAL_ID_UZAN = "YOUR_MINIPROGRAM_ORIGINAL_ID_2";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String JAVA_INTERFACE_NAME = "evnolia";
    public static final String ANDROID = "Android";

    public static final String APP_VERSION_SAVE = "APP_VERSION_SAVE";
    public static final String APP_VERSION_RED_TIP = "APP_VERSION_RED_TIP";

    public static final String NOT_AUTO_NOTICE_UPADATE_VERSION = "not_auto_notice_update_version";

    public static final String IS_FIRST_OPEN_SENSOR = "is_first_open_sensor";

    public static final String IS_FIRST_OPEN_SHARPNESS = "is_first_open_sharpness";

    public static final String LIVE_SCORE_DATA_SAVE = "live_score_data_save";

    public static final String USER_FIRST_CLOSE_LINK = "user_first_close_link";
    public static final String USER_FIRST_CLOSE_LINK_RETURN_LIVE = "user_first_close_link_return_live";

    public static final String USER_FIRST_LIVE = "user_first_live";

    public static final String AES_KEY = "aes_key";

    public static final String AES_IV = "aes_iv";

    /**
     * OPEN_SOURCE_VIDEO equals MEMBER_TYPE_VIDEO, as both hold the string VIDEO, so comparing a
     * value against either gives the same result.
     */
    public static final String OPEN_SOURCE_VIDEO = "VIDEO";
    public static final String OPEN_SOURCE_VIP_ONCE = "POINT";
    public static final String OPEN_SOURCE_VIP = "SUBSCRIPTION";

    public static final String OPEN_TYPE = "open_type";
    public static final String OPEN_VIDEO_VIP = "open_video_vip";
    public static final String OPEN_VIP = "open_vip";

    public static final String MEMBER_TYPE_ALL = "ALL";
    public static final String MEMBER_TYPE_VIDEO = "VIDEO";
    public static final String MEMBER_TYPE_NONE = "NONE";

    /**
     * Codes 0, 1 and 2 are distinct, so a status int matches at most one of them.
     */
    public static final int SENSOR_STATUS_ING = 0;
    public static final int SENSOR_STATUS_SUCCESS = 1;
    public static final int SENSOR_STATUS_FAIL = 2;

    public static final String INTENT_JUMP_SROTTYPE = "jump_sortType";

    /**
     * Both are long values, and APP_NOT_ALAILABLE_TIME is exactly ten times SMS_LAST_TIME.
     */
    public static final long SMS_LAST_TIME = 60000L;
    public static final long APP_NOT_ALAILABLE_TIME = 600000L;

    public static final String USER_GIFT_BAG = "user_gift_bag";

    public static final String USER_ACCOUNT_NEWSIGNUP = "user_account_newsignup";

    public static final String USER_MEMBER_INFO = "sp_user_member_info";

    public static final String USER_INFO_VALID = "sp_user_info_vaild";

    // 存储有效期，单位s（180天）
    public static final long VAILD_TIME = 6 * 30 * 24 * 60 * 60;

    public static final String USER_COUPON_LIST = "user_coupon_list";

    /**
     * The stored key strings differ from the constant names; for example, COURSE_SELECT_CYCLE
     * holds ridingStatus.
     */
    public static final String COURSE_SELECT_TIME = "time";
    public static final String COURSE_SELECT_CYCLE = "ridingStatus";

    public static final String COURSE_SELECT_MUSIC = "courseType";
    public static final String COURSE_SELECT_COACH = "coachId";
    public static final String COURSE_SELECT_DIFFICULTY_DEGREE = "level";


    /**
     * Code 10001 is distinct from REQUEST_PICK and REQUEST_CAMERA, so a result can be matched to
     * the request that started it.
     */
    public static final int JUMP_COUPON_REQUEST_CODE = 10001;
    public static final String JUMP_DATA_SENSOR_COUPON = "jump_data_sensor_coupon";
    public static final String CURRENT_SENSOR_CANT_GET_COUPON = "current_sensor_cant_get_coupon";

    public static final String JUMP_COUPON_DATA = "jump_coupon_data";


    /**
     * PAY_SUCCESS holds PAID and PAY_LOADING holds ORDERED, and a String equals check against them
     * is case-sensitive.
     */
    public static final String PAY_SUCCESS = "PAID";
    public static final String PAY_LOADING = "ORDERED";


    public final static int REQUEST_PICK = 2001;//从相册中选择
    public final static int REQUEST_CAMERA = 2002;//拍照

}
