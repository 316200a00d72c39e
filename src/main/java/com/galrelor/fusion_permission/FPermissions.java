/*
 * Wraps runtime permission checks and requests. Checks split a permission array by its current
 * grant state through filterPermissions. A request stores its callback in the static sCallbacks
 * map under the request code. The host activity must pass its own onRequestPermissionsResult to
 * the method of that name here, which removes the callback and reports the outcome. Denied
 * permissions can then be tested with somePermissionPermanentlyDenied and sent to the app settings
 * screen with startSetting.
 */
package com.galrelor.fusion_permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks and requests runtime permissions. A request's result is reported to its callback as
 * two lists, granted then denied, each callback called even when its list is empty.
 */
public class FPermissions {

    /**
     * Holds each pending callback until its result arrives; a second request with the same code
     * replaces the first callback, which is then never called.
     */
    private static Map<Integer, FPermissionCallback> sCallbacks = new HashMap<>();

    public static boolean checkPermissions(Context context, String[] permissions) {
        // Also true for a null or empty array, since nothing is denied. For example, with CAMERA
        // granted and RECORD_AUDIO not, the denied array is just RECORD_AUDIO and the result is
        // false.
        return getDeniedPermissions(context, permissions).length == 0;
    }

    public static String[] getGrantedPermissions(Context context, String[] permissions) {
        return filterPermissions(context, permissions, true);
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        return filterPermissions(context, permissions, false);
    }

    private static String[] filterPermissions(Context context, String[] permissions, boolean granted) {
        List<String> result = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                boolean isGranted = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
                if (isGranted == granted) {
                    result.add(permission);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          FPermissionCallback callback) {
        sCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // remove makes each stored callback fire at most once; a code with no callback, such as
        // one already delivered, is ignored.
        FPermissionCallback callback = sCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is indexed in step with permissions, so one result per permission is
            // expected.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        callback.onPermissionsGranted(requestCode, granted);
        callback.onPermissionsDenied(requestCode, denied);
    }

    /**
     * After a denial, a permission the system no longer explains ("don't ask again") can only be
     * granted in the settings.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            // Returns true at the first permission whose rationale the system would not show; an
            // empty list gives false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void startSetting(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // From an Activity, the settings screen returns through onActivityResult with requestCode.
        // Any other context cannot receive a result, so requestCode is ignored and
        // FLAG_ACTIVITY_NEW_TASK is needed to start the activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
