/*
 * Abstract lookup point for service implementations, looked up by class name. getInstance returns
 * whatever MicroServiceManagerImpl.getInstance returns, so callers depend only on this abstract
 * type and findServiceByInterface.
 */
package com.ralmetor.common.micro_service.service;

import com.ralmetor.common.micro_service.base.MicroService;

/**
 * 微服务框架，为了各个组件间的功能交互而建，可以使各组件在不必相互依赖的情况下，使用其它组件的某些功能
 */
public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }

    /**
     * 获取 ServiceImpl 实例
     *
     * @param annotationData 为实现类原类名
     * @param <T>            为服务接口类（或接口类的子类），作为给外部的SDK
     */
    public abstract <T extends MicroService> T findServiceByInterface(String annotationData);

}
