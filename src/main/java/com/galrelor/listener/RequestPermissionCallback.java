/*
 * Callback with the granted and the denied permission arrays of a request.
 */
package com.galrelor.listener;

/**
 * 权限申请结果：已授予与被拒绝的权限
 */
public interface RequestPermissionCallback {

    void onResult(String[] grantedPermissions, String[] deniedPermissions);
}
