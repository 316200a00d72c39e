/*
 * Keeps an account-switch flag like PlatformSdk, but every platform login goes straight to login,
 * so the flag only feeds isSwitching.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;

import com.galrelor.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

/**
 * 渠道sdk继承该类后，onPlatformLogin直接调用login
 */
public abstract class SingleLoginPlatformSdk extends ChannelSdk implements Platform {

    private boolean isSwitching;


    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        isSwitching = true;
    }

    @Override
    public boolean isSwitching() {
        return isSwitching;
    }

    @Override
    public void onPlatformLogin(Context context, final SdkLoginCallback callback) {
        login(context,callback);
        // Reset after login returns, and a later logout sets it again.
        isSwitching = false;
    }


}
