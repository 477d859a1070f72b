package com.ralmetor.common.utils;

import android.text.TextUtils;

public class StringHelper {

    public static String notNull(String data) {
        return notNull(data, "");
    }
    /**
     * replace is returned for null and for "" alike.
     */
    public static String notNull(String data, String replace) {
        if (!isEmpty(data))
            return data;
        return replace;
    }

    public static boolean isEmpty(String email) {
        // Whitespace-only strings count as non-empty.
        if (email == null || TextUtils.isEmpty(email))
            return true;
        return false;
    }
}
