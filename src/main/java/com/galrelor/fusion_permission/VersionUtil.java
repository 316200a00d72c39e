package com.galrelor.fusion_permission;

import android.content.Context;

/**
 * Version information of the running app.
 */
public class VersionUtil {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
