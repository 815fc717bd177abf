package com.evnolia.basic.config;

/**
 * Reads a build value from the app's BuildConfig by name; null when there is no such field.
 */
public class BuildConfigProvider {

    public static Object getBuildConfigValue(String key) {
        try {
            // The field is static, hence get(null). A missing class or field yields null instead
            // of throwing.
            return Class.forName(Constants.sPackageName + ".BuildConfig").getField(key).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
