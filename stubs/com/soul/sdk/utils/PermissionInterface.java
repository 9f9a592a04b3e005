// Stand-in for the channel framework's permission callback (com.soul.sdk), which is not served by any registry.
package com.soul.sdk.utils;

public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
