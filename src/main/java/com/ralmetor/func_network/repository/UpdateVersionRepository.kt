/*
 * Exposes the update-version request as LiveData holding a Result, so UI code can observe the
 * outcome of the call.
 */
package com.ralmetor.func_network.repository

import androidx.lifecycle.LiveData
import com.ralmetor.common.kotlin_extend.toLiveData
import com.ralmetor.func_network.base.IoTApi
import com.ralmetor.func_network.model.BodyOut
import com.ralmetor.func_network.model.UpdateVersionBean

object UpdateVersionRepository {
    fun updateVersion(
        version_code: Long,
        uuid: String
    ): LiveData<Result<BodyOut<UpdateVersionBean>>> = toLiveData {
        // Only the version code and uuid are passed, so the device fields come from the service's
        // default query values.
        IoTApi.instance.updateVersion(
            version_code,
            uuid
        )
    }
}
