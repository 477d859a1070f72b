package com.ralmetor.plan.framework.update_version

object ApiConstant {
    /**
     * 域名
     */
    const val BASE_API_HOST = "http://203.0.113.10/"
}
