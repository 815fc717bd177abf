package com.evnolia.cycle;

/**
 * The app's build values, read by name through BuildConfigProvider.
 */
public final class BuildConfig {
    public static final boolean LOG_DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.1.0";
    public static final String UMENG_ANALYTICS_KEY = "";
}
