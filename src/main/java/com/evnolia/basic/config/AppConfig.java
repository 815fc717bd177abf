/*
 * Exposes build values as typed constants, each fetched once by key at class load; a missing or
 * wrongly typed LOG_DEBUG or VERSION_CODE makes initialization throw.
 */
package com.evnolia.basic.config;

public class AppConfig {
    public static final boolean LOG_DEBUG = (boolean) BuildConfigProvider.getBuildConfigValue("LOG_DEBUG");
    public static final int VERSION_CODE = (int) BuildConfigProvider.getBuildConfigValue("VERSION_CODE");
    public static final String VERSION_NAME = (String) BuildConfigProvider.getBuildConfigValue("VERSION_NAME");
    public static final String UMENG_ANALYTICS_KEY = (String) BuildConfigProvider.getBuildConfigValue("UMENG_ANALYTICS_KEY");
}
