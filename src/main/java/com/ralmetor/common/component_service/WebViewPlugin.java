/*
 * Opens a web page by starting BackupDescWebActivity with the given url and title.
 */
package com.ralmetor.common.component_service;

import android.app.Application;
import android.content.Context;

import com.ralmetor.common.BackupDescWebActivity;
import com.ralmetor.common.component_service.base.AbstractComponentService;

/**
 * Description : 网页打开插件实现类
 */
public class WebViewPlugin extends AbstractComponentService implements IWebViewPlugin {

    /**
     * Needs no setup, so PluginManager's init pass has no effect on this service.
     */
    @Override
    public void init(Application context) {
        // do nothing
    }

    @Override
    public void openWebViewPage(Context context, String url, String title) {
        BackupDescWebActivity.start(context,url,title);
    }
}
