/*
 * Callback for a permission request that reports only the granted outcome.
 */
package com.ralmetor.common.base;

/**
 * 权限回调处理
 */
public interface PermissionsPassListener {
    void permissionsPass();
}
