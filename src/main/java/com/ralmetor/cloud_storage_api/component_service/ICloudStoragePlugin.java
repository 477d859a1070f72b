/*
 * Contract through which other modules add and remove backup and restore listeners without
 * depending on the implementing class.
 */
package com.ralmetor.cloud_storage_api.component_service;

import com.ralmetor.cloud_storage_api.callback.CloudStorageListener;

public interface ICloudStoragePlugin {

    void registerCloudStorageListener(CloudStorageListener callback);

    void unregisterCloudStorageListener(CloudStorageListener callback);
}
