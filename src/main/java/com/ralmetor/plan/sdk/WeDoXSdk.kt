/*
 * Gives other modules shared constants and plugin accessors. Each accessor looks up its service
 * through PluginManager by interface class, and closeAllDB closes this module's database together
 * with those of the to-do and countdown plugins.
 */
package com.ralmetor.plan.sdk

import android.content.Context

import com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin
import com.ralmetor.common.component_service.IWebViewPlugin
import com.ralmetor.common.component_service.base.PluginManager
import com.ralmetor.count_down.component_service.ICountDownPlugin
import com.ralmetor.plan.module.common.util.DBHelper
import com.ralmetor.todo.component_service.IToDoPlugin

/**
 * SDK 提供给外部的資料
 */
object WeDoXSdk {
    /**
     * 更新記錄網址
     */
    const val UPDATE_VERSION_RECORD = "http://203.0.113.10/WeDoX/plan100-update/"
    /**
     * 更多應用下載
     */
    const val MORE_APP_URL = "http://203.0.113.10/WeDoX/download_app.html"

    /**
     * Each read of these properties calls PluginManager.service again, and nothing is stored in
     * the object between reads.
     */
    val webViewPlugin: IWebViewPlugin
        get() {
            return PluginManager.service(IWebViewPlugin::class.java)
        }

    val cloudStoragePlugin: ICloudStoragePlugin
        get() {
            return PluginManager.service(ICloudStoragePlugin::class.java)
        }

    val toDoPlugin: IToDoPlugin
        get() {
            return PluginManager.service(IToDoPlugin::class.java)
        }

    val countDownPlugin: ICountDownPlugin
        get() {
            return PluginManager.service(ICountDownPlugin::class.java)
        }

    /**
     * Closes this module's database first, then asks the to-do and countdown plugins to close
     * theirs; only the countdown plugin needs the context.
     */
    fun closeAllDB(context: Context) {
        DBHelper.closeDB()
        toDoPlugin.closeDB()
        countDownPlugin.closeDB(context)
    }
}
