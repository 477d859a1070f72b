/*
 * Fetches update-version information and decides whether to show an update prompt. Calling
 * getUpdateVersion sets versionParams, and switchMap turns that into a repository request that
 * carries the version code and the stored UUID. needShowUpdateVersionDialog then checks the
 * returned bean against any locally stored ignore record.
 */
package com.ralmetor.plan.framework.update_version

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.ralmetor.common.utils.AppUtils
import com.ralmetor.func_network.model.BodyOut
import com.ralmetor.func_network.model.UpdateVersionBean
import com.ralmetor.func_network.repository.UpdateVersionRepository
import com.ralmetor.plan.framework.base.AppClient

class UpdateVersionVM : ViewModel() {

    private val versionParams: MutableLiveData<Long> = MutableLiveData()
    /**
     * switchMap starts a fresh repository call each time versionParams is set, and observers see
     * only the newest request's result.
     */
    var updateVersionLiveData: LiveData<Result<BodyOut<UpdateVersionBean>>> =
        Transformations.switchMap(versionParams) {
            UpdateVersionRepository.updateVersion(it, UseAppUUIDHelper.getUUID())
        }

    fun getUpdateVersion(versionCode: Long) {
        versionParams.value = versionCode
    }

    /**
     * desc:是否需要显示更新版本弹框
     */
    fun needShowUpdateVersionDialog(
        updateVersionBean: UpdateVersionBean
    ): Boolean {
        if (!updateVersionBean.isHas_new_version) {
            return false
        }

        //如果需要强制更新
        if (updateVersionBean.isForce_upgrade) {
            return true
        }

        //如果没有忽略版本信息
        val ignoreVersionBean = IgnoreVersionLocalStorage.getIgnoreVersionBean() ?: return true

        //已忽略版本号为当前apk的版本号 && 忽略的版本号为服务端最新的版本号
        val isEqualVersion = ignoreVersionBean.getCurrentVersionCode() == AppUtils.getVersionCode(
            AppClient.getInstance().mBaseContext
        ) && ignoreVersionBean.getIgnoreVersionCode() == updateVersionBean.newest_version
        //说明已经忽略了此版本
        if (isEqualVersion) {
            //是否过期
            val isExpiration =
                System.currentTimeMillis() >= ignoreVersionBean.getIgnoreVersionExpirationTime()

            //过期了，显示更新弹框
            if (isExpiration) {
                // An ignore record that has expired shows the prompt again, unless
                // AppClient.isAlwaysPlay is set.
                return !AppClient.isAlwaysPlay
            }

            // The ignore period is still running, so the prompt stays hidden.
            return false
        }
        // An ignore record made for another installed version or another server version no longer
        // applies.
        return true
    }
}
