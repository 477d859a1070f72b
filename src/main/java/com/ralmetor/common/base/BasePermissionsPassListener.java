/*
 * Callback pair for a storage permission request: one method for granted, one for denied.
 */
package com.ralmetor.common.base;

/**
 * 权限回调处理
 */
public interface BasePermissionsPassListener {
    void permissionsPass();

    void permissionsDenied();
}
