package com.ralmetor.plan.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 工具类
 */
public class StyleConfig {
    //开启沉浸式
    public static void immersion(Activity activity, boolean ist) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices, or ist false, keep the
        // default status bar.
        if (ist && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
