/*
 * Resolves a color resource id to its packed ARGB int through ContextCompat.
 */
package com.ralmetor.common.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
