/*
 * Builds a new OkHttpClient on every call, with fixed timeouts and HeaderInterceptor applied to
 * every request it sends.
 */
package com.ralmetor.plan.framework.network.support

import java.util.concurrent.TimeUnit
import com.ralmetor.func_network.support.HeaderInterceptor
import okhttp3.OkHttpClient

object OkHttpClientProvider {

    /**
     * 提供okhttp
     */
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(HeaderInterceptor())
            .build()
    }


}
