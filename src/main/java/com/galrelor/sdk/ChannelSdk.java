/*
 * Base class for channel adapters. It supplies empty bodies for logout, the lifecycle hooks,
 * activity results and role upload, and reports switch-account support as true. A subclass
 * therefore has to implement only init, login, pay and exit.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.model.RoleInfo;

public abstract class ChannelSdk extends BaseSdk {

    /**
     * Returns true for every channel unless a subclass overrides it.
     */
    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo data) {
    }

}
