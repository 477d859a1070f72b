/*
 * Callback used by canBackup. It only reports a grant; a denial is shown as a toast instead.
 */
package com.ralmetor.plan.framework.base;

public interface PermissionsPassListener {
    //---获取权限成功

    public void permissionsPass();
}
