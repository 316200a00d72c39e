/*
 * A Platform backed only by a settable type number and name, reporting no auto-login and no switch
 * in progress and doing nothing on a login request.
 */
package com.galrelor.model.platform;

import android.content.Context;

import com.galrelor.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

public class DataPlatform implements Platform {
    private int platformType;

    private String platformName;

    @Override
    public int getPlatformType() {
        return platformType;
    }

    @Override
    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformType(int type) {
        this.platformType = type;
    }

    public void setPlatformName(String name) {
        this.platformName = name;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return false;
    }

    @Override
    public boolean isSwitching() {
        return false;
    }

    /**
     * Returns at once without using the context or the callback.
     */
    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback callback) {

    }
}
