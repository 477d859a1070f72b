package com.ralmetor.common.utils;

import android.content.Context;
import android.webkit.CookieManager;

public class WebViewHelper {

    /**
     * Removes every cookie of the app's web views.
     */
    public static void clearCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
