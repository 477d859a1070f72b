/*
 * Exposes the listener registry as a component service. Both calls hand straight to the static
 * notify manager, so the listeners registered here are the ones that restore-success notifications
 * reach.
 */
package com.ralmetor.cloud_storage.component_service;

import android.app.Application;

import com.ralmetor.cloud_storage_api.callback.CloudStorageListener;
import com.ralmetor.cloud_storage_api.component_service.ICloudStoragePlugin;
import com.ralmetor.common.component_service.base.AbstractComponentService;

public class CloudStoragePlugin extends AbstractComponentService implements ICloudStoragePlugin {

    @Override
    public void init(Application application) {

    }

    @Override
    public void registerCloudStorageListener(CloudStorageListener callback) {
        CloudStorageNotifyManager.registerCloudStorageListener(callback);
    }

    @Override
    public void unregisterCloudStorageListener(CloudStorageListener callback) {
        CloudStorageNotifyManager.unregisterCloudStorageListener(callback);
    }

}
