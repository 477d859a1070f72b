/*
 * Default base URL that IoTApi passes to its server host setting lookup.
 */
package com.ralmetor.plan.framework.update_version

object ApiConstant {
    /**
     * 域名
     */
    const val BASE_API_HOST = "https://203.0.113.10/"
}
