/*
 * Reads string values from manifest meta-data entries, either for the application or for one
 * activity, service or receiver. Each method asks PackageManager for the matching info with
 * GET_META_DATA, then looks the key up in that info's metaData bundle. Any exception is logged at
 * debug level and turned into a null result. That covers a component that cannot be found, and a
 * component with no meta-data at all, where metaData is null.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.galrelor.log.Logger;

public class MetaUtil {
    public static String getApplicationMetaValue(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent or its value is not a String,
            // such as a meta-data entry declared with an integer value.
            return appInfo.metaData.getString(name);
        } catch (Exception e) {
            Logger.d("Failed to get the application meta-value of the %s", name);
        }
        return null;
    }

    public static String getActivityMetaValue(Activity activity, String name) {
        try {
            PackageManager pm = activity.getPackageManager();
            // getComponentName identifies the running activity, so the lookup matches its own
            // manifest entry.
            ActivityInfo activityInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            return activityInfo.metaData.getString(name);
        } catch (Exception e) {
            Logger.d("Failed to get the activity meta-value of the %s", name);
        }
        return null;
    }

    public static String getServiceMetaValue(Service service, String name) {
        try {
            PackageManager pm = service.getPackageManager();
            // The ComponentName is built from the service's runtime class, so it only resolves if
            // the manifest declares the service under that class name.
            ServiceInfo serviceInfo = pm.getServiceInfo(new ComponentName(service, service.getClass()), PackageManager.GET_META_DATA);
            return serviceInfo.metaData.getString(name);
        } catch (Exception e) {
            Logger.d("Failed to get the service meta-value of the %s", name);
        }
        return null;
    }

    public static String getReceiverMetaValue(Context context, Class<? extends BroadcastReceiver> receiverClass, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            // Receivers are described by ActivityInfo, so getReceiverInfo returns that type rather
            // than a receiver-specific one.
            ActivityInfo receiverInfo = pm.getReceiverInfo(new ComponentName(context, receiverClass), PackageManager.GET_META_DATA);
            return receiverInfo.metaData.getString(name);
        } catch (Exception e) {
            Logger.d("Failed to get the receiver meta-value of the %s", name);
        }
        return null;
    }
}
