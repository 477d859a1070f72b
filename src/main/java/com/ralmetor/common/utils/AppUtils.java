/*
 * Reads the app's own PackageInfo from the PackageManager. Each getter falls back, to 0 or an
 * empty string, when the package cannot be found.
 */
package com.ralmetor.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's version, read from its package.
 */
public class AppUtils {

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 (P) the long version code, which also carries the major part in its high 32
        // bits; before that the int versionCode field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Flags 0 asks for no extra details; a NameNotFoundException becomes null for both getters.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
