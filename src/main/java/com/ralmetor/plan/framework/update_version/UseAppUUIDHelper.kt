/*
 * Returns one identifier per install: the value stored under KEY_USE_APP_UUID, or, when that is
 * empty, a new random UUID that is saved first so that later calls return the same value.
 */
package com.ralmetor.plan.framework.update_version

import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.common.utils.StringHelper
import com.ralmetor.plan.framework.base.AppClient

import java.util.UUID

object UseAppUUIDHelper {
    fun getUUID(): String {
        val KEY_UUID = "KEY_USE_APP_UUID"
        val oldUUID =
            SettingManagerUtils(AppClient.getInstance().mBaseContext).getParam(KEY_UUID, "")
        if (StringHelper.isEmpty(
                oldUUID
            )
        ) {
            val newUUID = UUID.randomUUID().toString()
            SettingManagerUtils(AppClient.getInstance().mBaseContext).saveParam(KEY_UUID, newUUID)
            return newUUID
        }
        return oldUUID
    }
}
