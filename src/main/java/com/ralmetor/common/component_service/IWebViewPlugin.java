package com.ralmetor.common.component_service;

import android.content.Context;

/**
 * Description : web页面打开
 */
public interface IWebViewPlugin {

    /**
     * 打开一个web页面
     *
     * @param context 上下文
     * @param url     网址url
     * @param title   标题
     */
    void openWebViewPage(Context context, String url, String title);


}
