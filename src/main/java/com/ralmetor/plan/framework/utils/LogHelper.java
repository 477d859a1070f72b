/*
 * Wraps android.util.Log at each level behind the IS_DEBUG flag, so every call is a no-op while
 * the flag is false.
 */
package com.ralmetor.plan.framework.utils;

/**
 * 标记位控制打印log日志
 * IS_DEBUG = true 显示log输出
 * IS_DEBUG = false 不显示log输出
 */

public class LogHelper {

    // 判断是否处于调试模式
    private static final boolean IS_DEBUG = false;

    /**
     * IS_DEBUG is a compile-time constant, so the call inside is skipped, but callers still build
     * their tag and message strings.
     */
    public static void v(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }

}
