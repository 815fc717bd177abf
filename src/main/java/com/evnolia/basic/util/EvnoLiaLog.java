/*
 * Wraps android.util.Log behind one static on/off switch. Each level method first checks enabled
 * and then forwards to log. log maps a LogLevel to Log.e, w, i, d or v, picking the throwable
 * overload when one is given. The single-argument overloads fill in the fixed TAG, so nothing is
 * written until setEnabled(true) has been called.
 */
package com.evnolia.basic.util;

import android.util.Log;

public class EvnoLiaLog {
    public static final String TAG = "FreeMobile";
    /**
     * Shared by every caller of this class; it starts as false, so logging is off by default.
     */
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        EvnoLiaLog.enabled = enabled;
    }

    /**
     * One-argument forms use TAG ("FreeMobile") as the tag.
     */
    public static void error(final String message) {
        error(TAG, message);
    }

    public static void info(final String message) {
        info(TAG, message);
    }

    public static void verbose(final String message) {
        verbose(TAG, message);
    }

    public static void warn(final String message) {
        warn(TAG, message);
    }

    public static void debug(final String message) {
        debug(TAG, message);
    }

    public static void error(final String tag, final String message) {
        if (enabled) {
            log(LogLevel.ERROR, tag, message, null);
        }
    }

    public static void info(final String tag, final String message) {
        if (enabled) {
            log(LogLevel.INFO, tag, message, null);
        }
    }

    public static void verbose(final String tag, final String message) {
        if (enabled) {
            log(LogLevel.VERBOSE, tag, message, null);
        }
    }

    public static void warn(final String tag, final String message) {
        if (enabled) {
            log(LogLevel.WARN, tag, message, null);
        }
    }

    public static void debug(final String tag, final String message) {
        if (enabled) {
            log(LogLevel.DEBUG, tag, message, null);
        }
    }

    /**
     * Three-argument forms pass the throwable through, so the stack trace is written as well.
     */
    public static void error(final String tag, final String message, final Throwable e) {
        if (enabled) {
            log(LogLevel.ERROR, tag, message, e);
        }
    }

    public static void info(final String tag, final String message, final Throwable e) {
        if (enabled) {
            log(LogLevel.INFO, tag, message, e);
        }
    }

    public static void verbose(final String tag, final String message, final Throwable e) {
        if (enabled) {
            log(LogLevel.VERBOSE, tag, message, e);
        }
    }

    public static void warn(final String tag, final String message, final Throwable e) {
        if (enabled) {
            log(LogLevel.WARN, tag, message, e);
        }
    }

    public static void debug(final String tag, final String message, final Throwable e) {
        if (enabled) {
            log(LogLevel.DEBUG, tag, message, e);
        }
    }

    /**
     * Logs only the throwable at WARN, with an empty message.
     */
    public static void warn(String tag, Throwable e) {
        if (enabled) {
            log(LogLevel.WARN, tag, "", e);
        }
    }

    /**
     * log itself does not check enabled, so calling it directly always writes to android.util.Log.
     */
    public static void log(LogLevel level, String tag, String message, Throwable e) {

        // A null message becomes "", so the call to android.util.Log always gets a non-null
        // string.
        if (message == null) {
            message = "";
        }
        // A null level throws NullPointerException here, since Java cannot switch on a null enum.
        switch (level) {
            case ERROR:
                if (e == null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, e);
                }
                break;
            case WARN:
                if (e == null) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, message, e);
                }
                break;
            case INFO:
                if (e == null) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, message, e);
                }
                break;
            case DEBUG:
                if (e == null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, e);
                }
                break;
            case VERBOSE:
                if (e == null) {
                    Log.v(tag, message);
                } else {
                    Log.v(tag, message, e);
                }
                break;
        }
    }

    /**
     * The order of the constants does not matter, because log maps each one by name in its switch.
     */
    public enum LogLevel {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARN
    }
}
