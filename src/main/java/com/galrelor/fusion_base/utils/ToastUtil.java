/*
 * Shows a short toast from any thread.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具类，可在任意线程调用
 */
public class ToastUtil {

    public static void showToast(final Context context, final String msg) {
        // Off the main thread the toast is posted to the main looper, because a toast needs a
        // thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
