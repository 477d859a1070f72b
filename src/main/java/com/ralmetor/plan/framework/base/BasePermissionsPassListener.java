/*
 * Callback used by canSaveNote, with one method for granted storage permission and one for denial.
 */
package com.ralmetor.plan.framework.base;

public interface BasePermissionsPassListener {
    public void permissionsPass();
    public void permissionsDenied();
}
