/*
 * The request result is unpacked here. A Msg whose isResult() is true becomes onSuccess with its
 * message, and anything else becomes onFailure. Every listener call is posted to a main-looper
 * Handler, so the listener runs on the main thread whatever thread delivered the result.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.listener.AccountListener;
import com.galrelor.model.Msg;
import com.galrelor.sdk.EjSDK;

/**
 * 旧版注销：通过EjSDK请求Loginout，结果在主线程回调AccountListener
 */
public class AccountUtil {

    public static void logout(Activity activity, final AccountListener listener) {
        // Bound to the main looper explicitly, so it works even when logout is called from a
        // background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        EjSDK.get().startLoginout(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity),
                new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof Msg && ((Msg) obj).isResult()) {
                            handler.post(() -> listener.onSuccess(((Msg) obj).getMsg()));
                        } else {
                            // A non-Msg result, including null (instanceof is false for null),
                            // falls back to a fixed text.
                            String msg = obj instanceof Msg ? ((Msg) obj).getMsg() : "logout failed";
                            handler.post(() -> listener.onFailure(msg));
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        // For example, status 404 gives "logout failed: status code 404".
                        handler.post(() -> listener.onFailure("logout failed: status code " + statusCode));
                    }
                });
    }
}
