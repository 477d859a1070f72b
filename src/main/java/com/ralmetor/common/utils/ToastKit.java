/*
 * Shows short or long toasts from text or from a string resource id, and does nothing when the
 * context is null. Only static methods are offered, and instances cannot be created.
 */
package com.ralmetor.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 统一管理类
 */
public class ToastKit {
    /**
     * 不可实例化
     */
    private ToastKit() {
        // Throwing here also stops creation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource, which makeText looks up through the context.
     */
    public static void showShort(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
