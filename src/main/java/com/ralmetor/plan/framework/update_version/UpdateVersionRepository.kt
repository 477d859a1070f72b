/*
 * Wraps the update-version API call in a LiveData of Result through toLiveData.
 */
package com.ralmetor.plan.framework.update_version

import com.ralmetor.plan.framework.toLiveData

object UpdateVersionRepository {
    fun updateVersion(
        version_code: Long
    ) = toLiveData { IoTApi.getInstance().updateVersion(version_code = version_code) }
}
