package com.ralmetor.common.utils.permission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The answer to one permission request: onGranted once every permission asked for is granted,
 * onDenied for the first one that is refused. Either ends the action.
 */
public abstract class PermissionsResultAction {

    private final Set<String> waiting = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void waitFor(String[] permissions) {
        Collections.addAll(waiting, permissions);
    }

    /**
     * Takes one permission's result; returns true when the action has ended.
     */
    boolean onResult(String permission, Permissions result) {
        if (!waiting.remove(permission)) {
            return false;
        }
        if (result == Permissions.GRANTED) {
            if (waiting.isEmpty()) {
                onGranted();
                return true;
            }
            return false;
        }
        onDenied(permission);
        return true;
    }
}
