/*
 * Reads module_app.json from the app's assets, parses it with Jackson into a ModuleConfigModel,
 * and exposes that model's service map. The loader is a lazily built singleton that uses
 * double-checked locking on a volatile field, so the file is parsed on the first successful
 * getInstance call. If reading or parsing throws, the field stays null and a later call tries
 * again.
 */
package com.ralmetor.common.micro_service.config;

import android.util.Log;

import com.ralmetor.common.micro_service.api.MicroContext;
import com.ralmetor.common.utils.AssetsFileManager;
import com.ralmetor.common.utils.json_parse.JacksonUtils;

import java.util.Map;

public class ModuleConfigLoader {

    private static final String TAG = "ModuleConfigLoader";
    private static final String APP_MODULE_FILE = "module_app.json";

    private static volatile ModuleConfigLoader sModuleConfigLoader;

    private ModuleConfigModel mSchemeModel;

    public static ModuleConfigLoader getInstance() {
        if (sModuleConfigLoader == null) {
            synchronized (ModuleConfigLoader.class) {
                if (sModuleConfigLoader == null) {
                    sModuleConfigLoader = new ModuleConfigLoader();
                }
            }
        }
        return sModuleConfigLoader;
    }

    private ModuleConfigLoader() {
        long startTime = System.currentTimeMillis();
        try {
            mSchemeModel = JacksonUtils.parseObject(AssetsFileManager.INSTANCE.readContentFormAssetsFileName(MicroContext.getApplication(), APP_MODULE_FILE), ModuleConfigModel.class);
            Log.d(TAG, "ModuleConfigLoader init take: " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            Log.d(TAG, "module_app.json parser failed: " + e);
            // Read or parse errors reach the caller of getInstance as an unchecked exception, so
            // no half-built instance is ever published.
            throw new RuntimeException(e);
        }
    }

    public Map<String, String> getServiceMap() {
        // Returns null if Jackson produced no model or the JSON has no serviceMap.
        return mSchemeModel == null ? null : mSchemeModel.serviceMap;
    }

}
