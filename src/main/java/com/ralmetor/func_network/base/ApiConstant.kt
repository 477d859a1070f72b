package com.ralmetor.func_network.base

/**
 *
 *
 * @对项目API接口的常量定义，比如BaseUrl
 *
 */
object ApiConstant {

    /**
     * 平台后台应用公共域名API地址
     */
    const val BASE_API_HOST ="https://203.0.113.10/"



}
