package com.galrelor.fusion_permission;

import java.util.List;

/**
 * Result of a runtime permission request made through FPermissions.
 */
public interface FPermissionCallback {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
