/*
 * Jackson target for module_app.json, read by ModuleConfigLoader.
 */
package com.ralmetor.common.micro_service.config;

import java.util.Map;

public class ModuleConfigModel {

    public Map<String, String> serviceMap;

}
