/*
 * Requests runtime permissions and explains denied ones to the user. requestPermissions starts a
 * permission screen when the check fails; otherwise it reports granted and denied lists to the
 * callback straight away. showPermissionDialog builds a message from the still-denied permissions,
 * converted to display names through a static map. The dialog offers cancelling or opening system
 * settings with the caller's request code.
 */
package com.galrelor.utils;

import android.Manifest;
import android.content.Context;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.fusion_permission.FPermissionDialog;
import com.galrelor.fusion_permission.FPermissions;
import com.galrelor.listener.RequestPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /**
     * Filled once when the class loads, so the display names are whatever WrapStringUtil returns
     * at that moment.
     */
    private static Map<String, String> sPermissionNames = new HashMap<>();

    static {
        sPermissionNames.put(Manifest.permission.READ_PHONE_STATE, WrapStringUtil.getString("ej_permission_name_read_phone_state"));
        sPermissionNames.put(Manifest.permission.READ_PHONE_NUMBERS, WrapStringUtil.getString("ej_permission_name_read_phone_num"));
        sPermissionNames.put(Manifest.permission.READ_SMS, WrapStringUtil.getString("ej_permission_name_read_sms"));
        sPermissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, WrapStringUtil.getString("ej_permission_name_write_storage"));
        sPermissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, WrapStringUtil.getString("ej_permission_name_read_storage"));
    }

    public static void requestPermissions(Context context, String[] permissions, RequestPermissionCallback callback) {
        // If the check passes, no UI appears and the callback runs synchronously on the caller's
        // thread; a null callback in that branch means nothing happens.
        if (!FPermissions.checkPermissions(context, permissions)) {
            EjPermissionActivity.startAction(context, permissions, callback);
        } else if (callback != null) {
            callback.onResult(FPermissions.getGrantedPermissions(context, permissions),
                    FPermissions.getDeniedPermissions(context, permissions));
        }
    }

    public static void showPermissionDialog(Context context, String[] permissions,
                                            int requestCode, RequestCallback callback) {
        String[] deniedPermissions = FPermissions.getDeniedPermissions(context, permissions);
        String[] translatedPermissionNames = translatePermissionNames(deniedPermissions);

        // Arrays.asList(...).toString() gives a bracketed, comma-separated list, for example "[A,
        // B]", which fills the message template.
        String message = WrapStringUtil.getString("ej_permission_dialog_msg", Arrays.asList(translatedPermissionNames).toString());

        FPermissionDialog.Builder permissionDialogBuilder = new FPermissionDialog.Builder(context)
                .setTitle(WrapStringUtil.getString("ej_permission_dialog_title"))
                .setMessage(message)
                .setNegativeButton(WrapStringUtil.getString("ej_permission_dialog_negative"), v -> {
                    // The callback may be null, in which case cancelling just closes the dialog.
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setPositiveButton(WrapStringUtil.getString("ej_permission_dialog_positive"), v ->
                        FPermissions.startSetting(context, requestCode)
                );
        permissionDialogBuilder.show();
    }

    /**
     * The output keeps the input's order and length; for each permission, the mapped name is used
     * when there is one, otherwise the raw permission string.
     */
    public static String[] translatePermissionNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String name : permissions) {
            String s = sPermissionNames.get(name);
            // For example, READ_SMS becomes its mapped name, while android.permission.CAMERA is
            // not in the map and stays unchanged.
            name = s == null ? name : s;
            names.add(name);
        }
        return names.toArray(new String[0]);
    }

    /**
     * Only cancel is reported here; the settings path gives no result through this interface.
     */
    public interface RequestCallback {
        void onCancel();
    }
}
