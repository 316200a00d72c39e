/*
 * Contract that every SDK implementation follows: init, login, pay, role upload, exit, logout and
 * Activity lifecycle forwarding, with results sent back through callback objects rather than
 * return values. share is the only method with a body. It reports failure with a localized
 * not-supported message, so an implementation overrides it only when it can share.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.utils.WrapStringUtil;

public abstract class BaseSdk {


    /**
     * FusionSdk answers its own isSupportSwitchAccount by asking the active implementation through
     * this method.
     */
    public abstract boolean isSupportSwitchAccount();

    public abstract void init(Context context, SdkInitCallback listener);

    public abstract void login(Context context, SdkLoginCallback listener);

    /**
     * data is typed as Object so each implementation picks its payload: ChannelSdkProxy accepts
     * PayParams, and the channel receives the server's FusionPayParams.
     */
    public abstract void pay(Context context, Object data, SdkPayCallback listener);

    public abstract void uploadRoleInfo(Context context, RoleInfo data);

    /**
     * Fails at once through the listener; if the listener is null, nothing happens.
     */
    public void share(Context context, ShareInfo data, SdkShareCallback listener) {
        if (listener != null) {
            listener.onFailure(WrapStringUtil.getString("ej_msg_not_support_share"));
        }
    }

    public abstract void exit(Context context, SdkExitCallback listener);

    public abstract void logout(Activity activity);

    /**
     * These hooks receive the host Activity's lifecycle events as FusionSdk forwards them.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

}
