package com.ralmetor.count_down.component_service;

import android.content.Context;

import com.ralmetor.count_down.view.MainFragment;

/**
 *
 * 公共库 对外暴露的方法
 * Component-Service通信实现 - 对外暴露的方法，方便其他module访问
 */
public interface ICountDownPlugin {

    /**
     * Returns the countdown home page; the declared return type ties callers to this module's
     * MainFragment.
     */
    MainFragment createCountDownHomeFragment();

    /**
     * 跳转到 添加倒计时页面
     * @param context
     */
    void skipToAddCountDownPage(Context context);


    /**
     * 关闭数据库
     * @param context
     */
    void closeDB(Context context);
}
