package com.ralmetor.plan.framework.update_version

import com.ralmetor.plan.framework.update_version.support.OkHttpClientProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IoTApi {
    /**
     * lazy创建线程安全的单例对象（类似Java中的双重检查锁 DCL）
     */
    private val instance: IoTApiService by lazy {
        Retrofit.Builder()
            .baseUrl(ApiConstant.BASE_API_HOST)
            // 由 Gson 自动完成 JSON 解析
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClientProvider.provideOkHttpClient())
            .build()
            .create(IoTApiService::class.java)
    }

    fun getInstance(): IoTApiService {
        return instance
    }
}
