/*
 * Wraps one private SharedPreferences file with typed getters and setters, and defines the key
 * names the app stores in it. The static type of the default or value decides which overload runs:
 * getParam(key, 0) reads an int, while getParam(key, 0L) reads a long. A key must therefore be
 * read with the type it was saved as. Every write uses commit, so it finishes before returning and
 * reports success as its boolean result.
 */
package com.ralmetor.plan.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPrefrences存储SP数据的数据
 */
public class SettingManagerUtils {
    private static final String FILE_NAME = "MANAGE_GYM_DOC";

    public final static String COOKIE = "COOKIE";//权限校验

    public static final String KEY_WEB_DAV_ACCOUNT = "KEY_WEB_DAV_ACCOUNT";// 用户名
    public static final String KEY_WEB_DAV_PASSWORD = "KEY_WEB_DAV_PASSWORD";// 密码
    public static final String KEY_WEB_DAV_ADDRESS = "KEY_WEB_DAV_ADDRESS";// 坚果云服务器地址

    public static final String KEY_EXIT_BEFORE_BACKUP = "KEY_EXIT_BEFORE_BACKUP";//退出账号是否先备份数据到坚果云

    public static final String KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG = "KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG";//签到任务完成之后自动弹出记录笔记对话框

    public static final String SESSION_ID="session_id";

    private SharedPreferences mSettings;

    /**
     * A null context leaves mSettings null. Only the boolean getParam checks for that, and it then
     * returns false whatever the default is.
     */
    public SettingManagerUtils(Context mContext) {
        if (mContext != null) {
            mSettings = mContext.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }

    }

    /**
     * 得到PREFS中的一个布尔值
     */
    public boolean getParam(String sKey, boolean bDefVal) {
        if (mSettings != null) {
            return mSettings.getBoolean(sKey, bDefVal);
        } else {
            return false;
        }
    }

    /**
     * 得到PREFS中的一个整数值
     */
    public int getParam(String sKey, int iDefVal) {
        return mSettings.getInt(sKey, iDefVal);
    }

    /**
     * 取PREFS中的一个长整数值
     */
    public long getParam(String sKey, long lDefVal) {
        return mSettings.getLong(sKey, lDefVal);
    }

    /**
     * 得到PREFS中的一个字符串值
     */
    public String getParam(String sKey, String sDefVal) {
        return mSettings.getString(sKey, sDefVal);
    }

    /**
     * 设定PREFS中的一个布尔值
     */
    public synchronized boolean saveParam(String sKey, boolean bVal) {
        // synchronized orders writers only on the same instance. Separate instances share the file
        // but not the lock.
        Editor editor = mSettings.edit();
        editor.putBoolean(sKey, bVal);
        return editor.commit();
    }

    /**
     * 设定PREFS中的一个整数值
     */
    public synchronized boolean saveParam(String sKey, int iVal) {
        Editor editor = mSettings.edit();
        editor.putInt(sKey, iVal);
        return editor.commit();
    }

    /**
     * 设定PREFS中的一个长整数值
     */
    public synchronized boolean saveParam(String sKey, long lVal) {
        Editor editor = mSettings.edit();
        editor.putLong(sKey, lVal);
        return editor.commit();
    }

    /**
     * 设定PREFS中的一个字符串值
     */
    public synchronized boolean saveParam(String sKey, String sVal) {
        Editor editor = mSettings.edit();
        editor.putString(sKey, sVal);
        return editor.commit();
    }

    /**
     * 删除某个键
     */
    public synchronized boolean cancelParam(String sKey) {
        Editor editor = mSettings.edit();
        editor.remove(sKey);
        return editor.commit();
    }

    /**
     * 删除所有键
     */
    public synchronized boolean cancelAll() {
        // Removes every key in the file, including the WebDAV account, password and address
        // entries.
        Editor editor = mSettings.edit();
        editor.clear();
        return editor.commit();
    }

}
