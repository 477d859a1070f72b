/*
 * Checks strings for null or empty. isEmpty is true for null or "", and notNull swaps those for a
 * replacement, "" by default. Whitespace counts as content.
 */
package com.ralmetor.common.utils;

import android.text.TextUtils;

public class StringHelper {

    public static String notNull(String data) {
        return notNull(data, "");
    }
    public static String notNull(String data, String replace) {
        if (!isEmpty(data))
            return data;
        return replace;
    }

    public static boolean isEmpty(String data) {
        if (data == null || TextUtils.isEmpty(data))
            return true;
        return false;
    }
}
