package com.meltadex.android.util;

import android.util.Log;

/**
 * Logging for development: debug lines are written to the log only while LOGGING is on; errors
 * are always written.
 */
public final class DebugLog {

    /** Debug lines are left out of the log unless this is switched on. */
    public static boolean LOGGING = false;

    private DebugLog() {
    }

    /** The tag for a class's log lines: its simple name. */
    public static String getTAG(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static void d(String tag, String message) {
        if (LOGGING) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
