/*
 * Builds a single Retrofit service on first use, from the stored server host (with ApiConstant as
 * default), Gson parsing and the shared OkHttp client, and getInstance returns that same instance.
 */
package com.ralmetor.plan.framework.update_version

import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.plan.framework.base.AppClient
import com.ralmetor.plan.framework.network.support.OkHttpClientProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IoTApi {
    /**
     * lazy创建线程安全的单例对象（类似Java中的双重检查锁 DCL）
     */
    private val apiService: IoTApiService by lazy {
        // The host is read only once, so later setting changes do not reach this instance.
        Retrofit.Builder()
            .baseUrl(SettingManagerUtils(AppClient.getInstance().mBaseContext).getParam(SettingManagerUtils.KEY_SERVER_HOST, ApiConstant.BASE_API_HOST))
            // 由 Gson 自动完成 JSON 解析
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClientProvider.provideOkHttpClient())
            .build()
            .create(IoTApiService::class.java)
    }

    fun getInstance(): IoTApiService {
        return apiService
    }
}
