/*
 * Fetches update info and decides whether to show the update dialog. getUpdateVersion puts a
 * version code into versionParams, and switchMap turns each code into a fresh repository LiveData,
 * so observers of updateVersionLiveData get that request's Result. needShowUpdateVersionDialog
 * works on its own, from the stored ignore record, the installed version code and AppClient flags.
 */
package com.ralmetor.plan.framework

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.ralmetor.common.utils.AppUtils
import com.ralmetor.plan.framework.base.AppClient
import com.ralmetor.plan.framework.update_version.BodyOut
import com.ralmetor.plan.framework.update_version.IgnoreVersionLocalStorage
import com.ralmetor.plan.framework.update_version.UpdateVersionBean
import com.ralmetor.plan.framework.update_version.UpdateVersionRepository

/**
 * 管理App更新的能力
 */
class UpdateVersionVM : ViewModel() {

    /**
     * 声明一个唯一的版本号, 在更新版本的ViewModel的生命周期期间
     */
    private val versionParams = MutableLiveData<Long>()

    /**
     * 负责从服务端获取app的版本信息
     */
    var updateVersionLiveData: LiveData<Result<BodyOut<UpdateVersionBean>>> =
        Transformations.switchMap(versionParams) {
            // Each new code starts a new request, and switchMap stops following the previous
            // source.
            UpdateVersionRepository.updateVersion(it)
        }


    fun getUpdateVersion(versionCode: Long) {
        // Assigning value must happen on the main thread.
        versionParams.value = versionCode
    }

    /**
     * 当前版本号是否需要弹出更新版本dialog
     * @param updateVersionBean 最新的版本信息 [UpdateVersionBean]
     *
     *
     * true： 需要弹出更新dialog
     * false:   不需要弹出更新dialog
     */
    fun needShowUpdateVersionDialog(
        updateVersionBean: UpdateVersionBean,
    ): Boolean {
        if (!updateVersionBean.isHas_new_version) {
            //没有最新的版本
            return false
        }

        if (updateVersionBean.isForce_upgrade) {
            //强制更新
            return true
        }

        // With no stored ignore record, a new version that is not forced is always shown.
        val ignoreVersionBean = IgnoreVersionLocalStorage.getIgnoreVersionBean() ?: return true

        //上次是否忽略的当前版本
        val isRecentlyVersion = ignoreVersionBean.currentVersionCode == AppUtils.getVersionCode(
            AppClient.getInstance().mBaseContext
        ) && ignoreVersionBean.ignoreVersionCode == updateVersionBean.newest_version

        if (!isRecentlyVersion) {
            //不是忽略的当前版本，那肯定是要弹出更新弹窗
            return true
        }

        //上次忽略当前版本 是否过期了
        val isIgnoreExpired =
            System.currentTimeMillis() >= ignoreVersionBean.ignoreVersionExpirationTime

        // For the same ignored pair, show only once the ignore has expired and isAlwaysPlay is
        // false; an expiration time still in the future gives false.
        return isIgnoreExpired && !AppClient.isAlwaysPlay
    }


}
