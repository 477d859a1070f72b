/*
 * One shared instance holds the actions still waiting for answers. Every request goes out with the
 * same request code 1, so results are matched to actions by permission name, not by request. A
 * pending action stays in the list until its onResult reports that it has ended.
 */
package com.ralmetor.common.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: what is granted already is answered at once, the rest is asked of the
 * user, and BaseActivity.onRequestPermissionsResult hands the answers back through
 * notifyPermissionsChange.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks each permission. If none is missing, the action's onGranted runs at once and nothing
     * is stored. Otherwise the action waits only for the missing ones: asking CAMERA and STORAGE
     * with CAMERA already granted leaves it waiting for STORAGE alone.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        action.waitFor(asked);
        pendingActions.add(action);
        ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Stops at the shorter of the two arrays. Each result is offered to every pending action,
        // walking from the end so that removing index j leaves the lower indices valid.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            for (int j = pendingActions.size() - 1; j >= 0; j--) {
                if (pendingActions.get(j).onResult(permissions[i], result)) {
                    pendingActions.remove(j);
                }
            }
        }
    }
}
