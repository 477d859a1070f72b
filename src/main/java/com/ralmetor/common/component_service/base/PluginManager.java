/*
 * Registry of component services, keyed by interface class name. The static block fills it on
 * first use of the class: a web view service always goes into the core map, and optional modules
 * are created by reflection and added only if their class loads. init calls init on every stored
 * service, and service looks an instance up by interface class.
 */
package com.ralmetor.common.component_service.base;

import android.app.Application;

import com.ralmetor.common.component_service.IWebViewPlugin;
import com.ralmetor.common.component_service.WebViewPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 插件管理者
 */
@SuppressWarnings("unchecked")
public class PluginManager {
    /**
     * 存放动态组件服务的管理类
     */
    public static final Map<String, AbstractComponentService> DYNAMIC_MANAGER_MAP = new ConcurrentHashMap<>();
    /**
     * 存放公共组件服务的管理类
     */
    public static final Map<String, AbstractComponentService> CORE_MANAGER_MAP = new ConcurrentHashMap<>();

    static {

        // 1. 添加公共不可拆卸组件服务
        CORE_MANAGER_MAP.put(IWebViewPlugin.class.getName(), new WebViewPlugin());
        // 2. 添加动态拆卸插件服务-- 用反射，灵活
        AbstractComponentService toDoService = createInstance("com.ralmetor.todo.component_service.ToDoPlugin");
        // createInstance returns null when a module's class is absent or cannot be created. Such a
        // module is simply left out of the map.
        if (toDoService != null) DYNAMIC_MANAGER_MAP.put("com.ralmetor.todo.component_service.IToDoPlugin", toDoService);

        AbstractComponentService countDownService = createInstance("com.ralmetor.count_down.component_service.CountDownPlugin");
        if (countDownService != null) DYNAMIC_MANAGER_MAP.put("com.ralmetor.count_down.component_service.ICountDownPlugin", countDownService);


         AbstractComponentService cloudStorageService = createInstance("com.ralmetor.cloud_storage.component_service.CloudStoragePlugin");
        if (cloudStorageService != null) DYNAMIC_MANAGER_MAP.put("com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin", cloudStorageService);
    }

    private PluginManager() {
    }

    /**
     * Creates the service with its public no-argument constructor. Any exception, such as
     * ClassNotFoundException, InstantiationException or ClassCastException for a class that is not
     * an AbstractComponentService, is turned into a null return.
     */
    public static AbstractComponentService createInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            return (AbstractComponentService) cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static void init(Application context) {
        initAllManager(context);
    }

    /**
     * Core services are initialised before dynamic ones. The order within each ConcurrentHashMap
     * is not specified.
     */
    private static void initAllManager(Application context) {
        for (String key : CORE_MANAGER_MAP.keySet()) {
            AbstractComponentService service = CORE_MANAGER_MAP.get(key);
            if (service != null) {
                service.init(context);
            }
        }
        for (String key : DYNAMIC_MANAGER_MAP.keySet()) {
            AbstractComponentService service = DYNAMIC_MANAGER_MAP.get(key);
            if (service != null) {
                service.init(context);
            }
        }
    }

    /**
     * Looks in the core map before the dynamic one. For example, service(IWebViewPlugin.class)
     * uses the key "com.ralmetor.common.component_service.IWebViewPlugin" and returns the
     * WebViewPlugin instance. A class that is not registered yields null.
     */
    public static <T> T service(Class<T> cls) {
        String clsName = cls.getName();
        if (CORE_MANAGER_MAP.containsKey(clsName)) {
            return (T) CORE_MANAGER_MAP.get(clsName);
        } else if (DYNAMIC_MANAGER_MAP.containsKey(clsName)) {
            return (T) DYNAMIC_MANAGER_MAP.get(clsName);
        }
        return null;
    }

}
