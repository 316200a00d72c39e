/*
 * Requests a set of runtime permissions, reports the granted and denied lists to a static
 * callback, then finishes. If nothing is asked or everything is already granted it reports at
 * once; apps targeting Android M or later go through FPermissions, while others get the
 * PermissionHelper dialog. Denials that include a permanent one reopen that dialog, whose
 * completion or a result with REQUEST_CODE ends the flow. The callback lives in a static field, so
 * it must be set before launch and is shared by later launches.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.galrelor.fusion_permission.FPermissionCallback;
import com.galrelor.fusion_permission.FPermissions;
import com.galrelor.fusion_permission.VersionUtil;
import com.galrelor.listener.RequestPermissionCallback;
import com.galrelor.log.Logger;
import com.galrelor.utils.PermissionHelper;

import java.util.List;

public class EjPermissionActivity extends Activity implements FPermissionCallback {
    public static final String EXTRA_PERMISSIONS = "extra_permissions";
    public static final int REQUEST_CODE = 101;

    /**
     * Static because a callback cannot be put in an Intent; the last startAction with a callback
     * replaces it, and the one-argument startAction leaves an earlier one in place.
     */
    private static RequestPermissionCallback sRequestPermissionCallback;
    private String[] mRequestPermissions;

    public static void startAction(Context context, String[] permissions) {
        Intent intent = new Intent(context, EjPermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String[] permissions,
                                   RequestPermissionCallback callback) {
        sRequestPermissionCallback = callback;
        startAction(context, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mRequestPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);

        // A null or empty array or an all-granted set skips any prompt and reports immediately.
        if (mRequestPermissions == null || mRequestPermissions.length <= 0
                || FPermissions.checkPermissions(this, mRequestPermissions)) {
            requestResult();
        } else {
            // Compares the app's target SDK, not the device version; below M the dialog is shown
            // instead of a runtime request.
            if (VersionUtil.getTargetSdkVersion(this) >= Build.VERSION_CODES.M) {
                FPermissions.requestPermissions(this, mRequestPermissions,
                        REQUEST_CODE, this);
            } else {
                PermissionHelper.showPermissionDialog(this, mRequestPermissions,
                        REQUEST_CODE, () -> requestResult());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to FPermissions, which received this activity as its
        // FPermissionCallback when the request was made.
        FPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.d("permission granted: %s", perms.toString());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.d("permission denied: %s", perms.toString());
        // A permanently denied permission cannot be asked again, so the dialog is shown for the
        // denied ones only and reports when done.
        if (FPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionHelper.showPermissionDialog(this, perms.toArray(new String[0]),
                    REQUEST_CODE, () -> requestResult());
        } else {
            requestResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE is the code given to the dialog; a result with it ends the flow with a
        // fresh report.
        if (requestCode == REQUEST_CODE) {
            requestResult();
        }
    }

    /**
     * Recomputes granted and denied from the current state instead of the last result, so changes
     * made elsewhere count; finish runs whether or not a callback is set.
     */
    private void requestResult() {
        if (sRequestPermissionCallback != null) {
            sRequestPermissionCallback.onResult(
                    FPermissions.getGrantedPermissions(this, mRequestPermissions),
                    FPermissions.getDeniedPermissions(this, mRequestPermissions));
        }
        finish();
    }

}
