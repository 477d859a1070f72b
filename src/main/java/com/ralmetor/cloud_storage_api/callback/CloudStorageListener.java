/*
 * Callbacks fired when a cloud backup or restore completes.
 */
package com.ralmetor.cloud_storage_api.callback;

public interface CloudStorageListener {

    /**
     * 备份成功
     */
    void backupSuccess();

    /**
     * 恢复成功
     */
    void restoreSuccess();
}
