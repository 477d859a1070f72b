/*
 * Rewrites each outgoing OkHttp request by adding a Connection: close header, then passes the
 * rebuilt request on down the chain.
 */
package com.ralmetor.func_network.support

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Backend接口基本Header重写
 */


class HeaderInterceptor : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request();
        // The URL is read back and set unchanged on the new builder, so only the headers differ;
        // addHeader appends, so an existing Connection header would be sent alongside this one.
        val requestUrl = request.url().toString();
        //处理相关自定义Header
        val builder = request.newBuilder().url(requestUrl);
        // 默认添加Connection：close header，使用过后不保持链接
        builder.addHeader("Connection", "close")
        //token的说明(header里带上token，待续)


        tryAddHeaderUserToken(builder)

        //继续发出请求
        return chain.proceed(builder.build());
    }


    companion object {

    }

    /**
     * 在header中添加用户token字段（目前不添加任何内容）
     */

    private fun tryAddHeaderUserToken(builder: Request.Builder) {
    }


}
