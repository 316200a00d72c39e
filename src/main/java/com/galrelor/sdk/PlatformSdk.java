/*
 * Chooses between automatic and manual login for a channel SDK, using one flag that logout raises
 * and the next onPlatformLogin clears.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;

import com.galrelor.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

/**
 * 渠道sdk继承该类后，onPlatformLogin在非切换账号且支持自动登录时调用autoLogin，否则调用manuallyLogin
 */
public abstract class PlatformSdk extends ChannelSdk implements Platform {

    /**
     * True from a logout until the next onPlatformLogin, and it blocks auto login for that one
     * call.
     */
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
        if (!isSwitching && isSupportAutoLogin()) {
            autoLogin(context,callback);
        } else {
            manuallyLogin(context,callback);
        }
        // Cleared after the chosen login method returns, so only the first login after a logout is
        // forced to be manual.
        isSwitching = false;
    }

    protected abstract void autoLogin(Context context, SdkLoginCallback callback);

    protected abstract void manuallyLogin(Context context, SdkLoginCallback callback);

}
