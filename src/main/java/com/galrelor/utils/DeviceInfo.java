/*
 * Collects device and app values as strings for request parameters. Each getter that can fail goes
 * through orEmpty, which turns a null result or any thrown exception into "". init must run first,
 * either on the getInstance singleton or through the Context constructor, because every getter
 * reads mContext and the private constructor leaves it null.
 */
package com.galrelor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 设备与应用信息（请求参数用）；取不到的值为空串
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    private static final String PREFS_NAME = "ej_device_info";
    private static final String KEY_UUID = "uuid";

    // Holder idiom: the instance is built on the first getInstance call, and class initialization
    // makes that thread-safe.
    private static class Holder {
        private static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return Holder.INSTANCE;
    }

    private Context mContext;

    private DeviceInfo() {
    }

    public DeviceInfo(Context context) {
        init(context);
    }

    public void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not held after it
        // finishes.
        mContext = context.getApplicationContext();
    }

    // Synchronized so that two first calls on this instance cannot each create and store a
    // different id. The id persists across launches until app data is cleared.
    public synchronized String getUuid() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory preferences return the
            // new value at once.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public String getImei() {
        return orEmpty(() -> getTelephonyManager().getDeviceId());
    }

    public String getImsi() {
        return orEmpty(() -> getTelephonyManager().getSubscriberId());
    }

    public String getNativePhoneNumber() {
        return orEmpty(() -> getTelephonyManager().getLine1Number());
    }

    public String getDeviceScreen() {
        // For example, 1080 by 1920 pixels gives "1080*1920". This call is not wrapped in orEmpty,
        // so it throws if init was never called.
        return ScreenUtil.getScreenWidth(mContext) + "*" + ScreenUtil.getScreenHeight(mContext);
    }

    public String getSerialId() {
        return orEmpty(() -> Build.SERIAL);
    }

    public String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getSystemVer() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getAppVersion() {
        return orEmpty(() -> mContext.getPackageManager()
                .getPackageInfo(mContext.getPackageName(), 0).versionName);
    }

    public String getModel() {
        return orEmpty(() -> Build.MODEL);
    }

    public String getMac() {
        return orEmpty(() -> {
            // getByName returns null when there is no wlan0, and the resulting
            // NullPointerException is caught by orEmpty, which gives "".
            byte[] address = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // For example, bytes 0x0A and 0xFF give "0A:FF". The mask stops negative bytes
                // from sign-extending.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        });
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Catches Exception, so both the checked NameNotFoundException from the package lookup and a
    // SecurityException from a missing permission yield "".
    private static String orEmpty(Callable<String> getter) {
        try {
            String value = getter.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
