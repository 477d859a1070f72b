/*
 * The application entry point, which records itself as a static singleton and then starts the
 * plugin manager for the modular components.
 */
package com.ralmetor.plan.framework.base;

import android.app.Application;
import android.content.Context;

import com.ralmetor.common.component_service.base.PluginManager;

public class AppClient extends Application {

    private static AppClient sInstance;
    public Context mBaseContext;

    public static AppClient getInstance() {
        return sInstance;
    }

    public static boolean isNoNeedShow = false;
    public static boolean isAlwaysPlay = false;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set before PluginManager.init runs; getInstance returns null until onCreate has run.
        sInstance = this;
        mBaseContext = this;

        // 模块组件化： 插件管理器初始化
        PluginManager.init(this);

    }
}
