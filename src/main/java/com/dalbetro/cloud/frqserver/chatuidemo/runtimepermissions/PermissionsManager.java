/*
 * One shared instance receives the permission names and grant results from the activity.
 * notifyPermissionsChange ignores them, so calling it has no effect.
 */
package com.dalbetro.cloud.frqserver.chatuidemo.runtimepermissions;

/**
 * Hands runtime permission results on to whoever waits for them. No screen of the app waits
 * through this manager, so the results need no further handling.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
    }
}
