/*
 * Declares the Retrofit endpoint for the update-version check as a suspend call; callers pass only
 * the version code and uuid, and the other query parameters default to the running device's build
 * fields.
 */
package com.ralmetor.func_network.base

import android.os.Build
import com.ralmetor.common.utils.StringHelper
import com.ralmetor.plan.framework.update_version.BodyOut
import com.ralmetor.func_network.model.UpdateVersionBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * @des 平台相关定义的API
 */
interface IoTApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL, and
     * the default arguments are evaluated again on each call.
     */
    @GET("/plan/api/update_version.php")
    suspend fun updateVersion(
        @Query("version_code") version_code: Long,
        @Query("uuid") uuid: String,
        @Query("manufacturer") manufacturer: String = StringHelper.notNull(Build.MANUFACTURER),
        @Query("brand") brand: String = StringHelper.notNull(Build.BRAND),
        @Query("model") model: String = StringHelper.notNull(Build.MODEL),
        @Query("version_release") release: String = StringHelper.notNull(Build.VERSION.RELEASE),
        @Query("version_sdk") sdk: String = Build.VERSION.SDK_INT.toString()
    ): BodyOut<UpdateVersionBean>

}
