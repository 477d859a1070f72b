/*
 * Reads and writes typed values in one private SharedPreferences file, and declares the key names
 * used with it. The constructor opens the file. Each getter returns the stored value or the
 * default. Each write, removal or clear uses a new editor and commit(), and returns whether the
 * write reached storage. Writes are synchronized on the instance; reads are not.
 */
package com.ralmetor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManagerUtils {
    /**
     * Stays null after a null context, and only the boolean getter checks for that, so the other
     * methods need a non-null context.
     */
    private SharedPreferences mSettings;
    private final static String FILE_NAME = "MANAGE_GYM_DOC";
        /**
         * These key strings are the same as their constant names.
         */
        public static final String KEY_COUNT_DOWN_SHOW_STYLE="KEY_COUNT_DOWN_SHOW_STYLE";
        public static final String KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG="KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG";
        public static final String KEY_EXIT_BEFORE_BACKUP="KEY_EXIT_BEFORE_BACKUP";
    public static final String KEY_WEB_DAV_ADDRESS ="KEY_WEB_DAV_ADDRESS";
    public static final String KEY_WEB_DAV_ACCOUNT ="KEY_WEB_DAV_ACCOUNT";
    public static final String KEY_WEB_DAV_PASSWORD ="KEY_WEB_DAV_PASSWORD";
    /**
     * The maker's server (update API and web pages) and the daily-article site; unset, the
     * addresses that the code names are used.
     */
    public static final String KEY_SERVER_HOST = "KEY_SERVER_HOST";
    public static final String KEY_ARTICLE_HOST = "KEY_ARTICLE_HOST";


    /**
     * @param context Context
     */
    public SettingManagerUtils(Context context) {
        if (context != null) {
            // A null context leaves mSettings null.
            mSettings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * @param key ：键
     * @param def ：默认值
     */
    public boolean getParam(String key, boolean def) {
        if (mSettings != null) {
            return mSettings.getBoolean(key, def);
        }
        // Without preferences this returns false, whatever def is.
        return false;
    }

    public int getParam(String key, int def) {
        // A key that was saved with a different type makes SharedPreferences throw
        // ClassCastException.
        return mSettings.getInt(key, def);
    }

    public long getParam(String key, long def) {
        return mSettings.getLong(key, def);
    }

    public String getParam(String key, String def) {
        return mSettings.getString(key, def);
    }




    public synchronized boolean saveParam(String key, boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        // commit() writes at once and returns false if storage fails. Once it succeeds, later
        // getters see the new value.
        return editor.commit();
    }

    public synchronized boolean saveParam(String key, int value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public synchronized boolean saveParam(String key, long value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public synchronized boolean saveParam(String key, String value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public synchronized boolean cancelParam(String key) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.remove(key);
        return editor.commit();
    }



    /**
     * 清除
     */
    public synchronized boolean cancelAll() {
        SharedPreferences.Editor editor = mSettings.edit();
        // Removes every key in this file, including the WebDAV and host settings.
        editor.clear();
        return editor.commit();
    }

}
