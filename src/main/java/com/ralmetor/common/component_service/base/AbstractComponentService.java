/*
 * Base type for component services that PluginManager stores and initialises.
 */
package com.ralmetor.common.component_service.base;

import android.app.Application;

/**
 * Description : 抽象的组件接口服务提供者
 */
public abstract class AbstractComponentService {

    public abstract void init(Application context);

}
