/*
 * Declares the update-version GET, sending version_code as a query; the leading slash resolves the
 * path from the host root.
 */
package com.ralmetor.plan.framework.update_version

import retrofit2.http.GET
import retrofit2.http.Query

interface IoTApiService {

    //suspend函数可以在协程中执行耗时操作 比如网络请求
    //我们可以像编写同步代码一样编写异步代码, 同步异步代码更加接近


    /**
     * 获取版本更新信息
     */
    @GET("/plan/api/update_version.php")
    suspend fun updateVersion(
        @Query("version_code") version_code: Long
    ): BodyOut<UpdateVersionBean>
}
