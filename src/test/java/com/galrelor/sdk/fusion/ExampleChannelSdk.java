/*
 * Test channel that answers every call at once: init and login succeed with fixed replies, pay
 * keeps the order and succeeds, exit reports exitsItself, and the lifecycle and role hooks do
 * nothing. The constructor stores each instance in last, so tests can reach the one the SDK
 * creates.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.common.InitListener;
import com.galrelor.sdk.fusion.entity.RhPymentInfo;

/**
 * An example channel SDK as an integrator hands one in (named by the meta-data channel_sdk_class_name);
 * it lives among the tests only. Its user is "c42"; it keeps the order it was asked to pay.
 */
public class ExampleChannelSdk extends ChannelSdk {
    /**
     * Each construction overwrites it, so it holds only the newest instance, and being static it
     * outlives the test that made it.
     */
    static ExampleChannelSdk last;
    RhPymentInfo order;
    /**
     * Nothing here sets it, so exit reports false unless a test assigns it.
     */
    boolean exitsItself;

    public ExampleChannelSdk() {
        last = this;
    }

    @Override
    public void init(Context context, InitListener listener) {
        listener.Success("channel init");
    }

    @Override
    public void login(Context context, LoginListener listener) {
        // The tests expect userid c42 to end up as AppConfig.Channel.accountId.
        listener.onSuccess("{\"userid\":\"c42\",\"token\":\"channel-token\"}");
    }

    @Override
    public void pay(Context context, RhPymentInfo payInfo, PayListener listener) {
        order = payInfo;
        // Keeping payInfo lets a test compare the game's bill number and check that a server bill
        // number was filled in.
        listener.onSuccess("渠道支付已提交");
    }

    @Override
    public void exit(Activity activity, ChannelExitListener listener) {
        listener.onSuccess(exitsItself);
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void uploadRoleInfo(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
                               String zoneId, String zoneName, String balance, String vip, String partyName,
                               String roleCTime, String roleLevelMTime) {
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
}
