package com.meltalin.mms.com.android.mms.util;

/**
 * The app's log, handed on to android.util.Log.
 */
public final class Log {
    private Log() {}

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
