/*
 * Wraps android.util.Log at five levels, and each call depends on the IS_DEBUG constant. Since
 * IS_DEBUG is false, every call does nothing. Changing that one constant turns on all output.
 */
package com.ralmetor.common.utils;

import android.util.Log;

public class LogHelper {
    private static final boolean IS_DEBUG = false;

    public static void v(String tag, String msg) {
        if (IS_DEBUG) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) Log.e(tag, msg);
    }
}
