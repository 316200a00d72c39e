/*
 * Provides the built-in SDK path. One lazily created instance fills device info and agent on init,
 * opens EjLoginActivity for login and forwards its results to Notifier, and logs out through
 * AccountUtil. It also starts a push service, shows or hides a float window as activities resume
 * and pause, hands payments to PayDataRequest, and runs an exit dialog. Most lifecycle hooks are
 * empty.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.ApiListener;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.common.Notifier;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.AccountListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PaymentInfo;
import com.galrelor.push.PushService;
import com.galrelor.sdk.InitData;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.PayDataRequest;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.utils.AccountUtil;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.utils.Utils;
import com.galrelor.view.Exitdialog;

public class DefaultSdk extends BaseSdk {

    /**
     * Kept in a field so the click listener made in exit can dismiss its own dialog. Each exit
     * call replaces it.
     */
    private Exitdialog mExitdialog;

    /**
     * The holder class is loaded only on the first getInstance call and the JVM initializes it
     * once, so every call returns the same object.
     */
    public static DefaultSdk getInstance() {
        return DefaultSdkHolder.INSTANCE;
    }

    private static class DefaultSdkHolder {
        private static final DefaultSdk INSTANCE = new DefaultSdk();
    }

    private DefaultSdk() {

    }

    @Override
    public void init(final Context context, final InitListener listener) {

        // The login screens' requests read these, so they are filled as the new init fills them.
        DeviceInfo.getInstance().init(context);
        AppConfig.agent = Utils.getAgent(context);
        // Agent is assigned first because it is passed straight into InitData. The InitData object
        // itself is not stored here.
        new InitData(context, AppConfig.agent,true, listener);

    }


    public void login(Activity activity) {
        // The login screens report to OfficialSdk's callback. It hands the result on through
        // Notifier, as the new login does, so the game's legacy listener hears it.
        OfficialSdk.getInstance().getCallback().setLoginCallback(new SdkLoginCallback() {
            @Override
            public void onSuccess(Object object) {
                Notifier.getInstance().loginSuccess(object);
            }

            @Override
            public void onFailure(String message) {
                Notifier.getInstance().loginFailure(message);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().loginCancel();
            }
        });
        // The callback is replaced on each login call before the activity starts, so results reach
        // the most recent one.
        Intent intent = new Intent(activity, EjLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void logout(Activity activity) {
        // Logout success is ignored and failure is only written to the log, so the game is not
        // told either way.
        AccountUtil.logout(activity, new AccountListener() {

            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailure(String msgCause) {
                Logger.w(msgCause);
            }
        });
    }


    /**
     * Does nothing on this path, so role data is not sent anywhere.
     */
    @Override
    public void uploadRoleInfo(Context context, String scene_Id, String roleId, String rolename, String roleLevel, String zone_Id, String zoneName, String balance, String vip, String partyName, String roleCTime, String roleLevelMTime) {

    }


    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // showfloat acts as a one-time switch: the first resume with it set starts PushService,
        // and clearing it keeps later resumes from starting the service again.
        if (AppConfig.showfloat) {
            Intent pushIntent = new Intent(activity,PushService.class);
            activity.startService(pushIntent);
            AppConfig.showfloat = false;
        }
        // The window is shown on every resume and hidden in onPause, so it appears only while an
        // activity is in front.
        FloatWindowManager.getInstance().show(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FloatWindowManager.getInstance().hide();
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

    public void pay(Activity activity, PaymentInfo paymentInfo, ApiListener listener) {
        // Payment is handled by PayDataRequest.getInstatnce, which receives the activity, the
        // order and the listener.
        PayDataRequest.getInstatnce(activity,  paymentInfo,  listener);
    }

    public void exit(final Activity activity, final boolean isLogout,final ExitListener exitlistener) {
        // The dialog style and the button ids are looked up by resource name at run time through
        // AppConfig.resourceId, so those names must exist in the app's resources.
        mExitdialog = new Exitdialog(activity, AppConfig.resourceId(activity, "ejyx_MyDialog", "style"), new Exitdialog.Exitdialoglistener() {
            @Override
            public void onClick(View v) {
                // The exit button either logs out first and reports through the listener from
                // AccountUtil's callback, or reports success at once with "exit succ".
                if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {
                    if (isLogout) {
                        AccountUtil.logout(activity, new AccountListener() {
                            @Override
                            public void onSuccess(String msg) {
                                if (exitlistener != null) {
                                    exitlistener.ExitSuccess(msg);
                                }
                            }

                            @Override
                            public void onFailure(String msgCause) {
                                if (exitlistener != null) {
                                    exitlistener.fail(msgCause);
                                }
                            }
                        });
                    } else {
                        if (exitlistener != null) {
                            exitlistener.ExitSuccess("exit succ");
                        }
                    }
                    // The dialog is dismissed right after logout starts, without waiting for its
                    // callback.
                    mExitdialog.dismiss();
                } else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {
                    if (exitlistener != null) {
                        exitlistener.fail("exit cancel");
                    }
                    mExitdialog.dismiss();
                }

            }
        });
        mExitdialog.show();
    }
}
