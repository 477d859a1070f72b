/*
 * Keeps a process-wide registry of listeners keyed by each object's identity string, so re-adding
 * the same object only replaces its entry. It also fans a restore-success event out to every
 * listener currently registered; register and unregister reach it through the plugin.
 */
package com.ralmetor.cloud_storage.component_service;

import android.util.Log;

import com.ralmetor.cloud_storage_api.callback.CloudStorageListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudStorageNotifyManager {

    /**
     * A concurrent map lets listeners be added or removed on other threads while the notify loop
     * iterates, without ConcurrentModificationException.
     */
    private static final Map<String, CloudStorageListener> allListener = new ConcurrentHashMap<>();

    public static void registerCloudStorageListener(CloudStorageListener callback) {
        if (null != callback) {
            allListener.put(identityToString(callback), callback);
        }
    }

    public static void unregisterCloudStorageListener(CloudStorageListener callback) {
        if (null != callback && allListener.containsKey(identityToString(callback))) {
            Log.e("ATU", "我被移除");
            allListener.remove(identityToString(callback));
        }
    }

    /**
     * 通知恢复成功
     */
    public static void notifyListenerRestoreSuccess() {
        for (String key : allListener.keySet()) {
            CloudStorageListener cloudBackupListener = allListener.get(key);
            // A listener removed after keySet was read comes back null from get, so it is skipped.
            if (cloudBackupListener != null) {
                cloudBackupListener.restoreSuccess();
            }
        }
    }

    /**
     * Uses the identity hash rather than equals/hashCode, so two distinct listeners that compare
     * equal still get separate entries, in the form class name, "@", then hex.
     */
    public static String identityToString(Object object) { return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));}

}
