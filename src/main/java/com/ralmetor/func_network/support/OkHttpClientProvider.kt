/*
 * Builds OkHttp clients with fixed timeouts and no retry on connection failure, always adding the
 * header interceptor and, only in debug builds, a full-body logger.
 */
package com.ralmetor.func_network.support

import com.ralmetor.common.AppGlobalConstant
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientProvider {

    /**
     * Each call builds a new client with its own connection pool.
     */
    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(HeaderInterceptor())
        if(AppGlobalConstant.isDebug){
            val loggingInterceptor = HttpLoggingInterceptor(Logger())
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // Interceptors run in the order they were added, so the logger sees the request after
            // HeaderInterceptor has added its header.
            builder.addInterceptor(loggingInterceptor)
        }
        return builder.build()
    }

}
