/*
 * Logging hooks whose log overloads drop their arguments, plus a helper that shortens long strings
 * to a fixed length.
 */
package pool;

/**
 * Logging hooks that do nothing in this build.
 */
public final class LogUtil {
    public static final boolean DEBUG = false;
    public static final int MAX_LOG_LENGTH = 128 - 1;

    public static void log(String msg) {
    }

    public static void log(String fmt, Object arg1) {
    }

    public static void log(String fmt, Object arg1, Object arg2) {
    }

    public static void log(String fmt, Object arg1, Object arg2, Object arg3) {
    }

    public static void log() {
    }

    public static String truncate(String orig) {
        if (orig.length() > MAX_LOG_LENGTH) {
            // Strings over 127 characters come back as their first 126; a 127-character string is
            // returned unchanged.
            return orig.substring(0, MAX_LOG_LENGTH - 1);
        }
        return orig;
    }

}
