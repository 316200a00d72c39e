/*
 * Public entry point that the game calls. It hands each call to one active BaseSdk:
 * ChannelSdkProxy when a channel class was loaded, otherwise OfficialSdk, and ChannelSdkProxy may
 * swap it to OfficialSdk during init. Results reach the game through Notifier, not through return
 * values. init must run first, given an Activity: it stores that context, requests permissions,
 * then initializes the active SDK. login, logout, pay, uploadRoleInfo and share do nothing until
 * init has reported success, and login may first open a pre-login Activity named in AppConfig.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.common.Notifier;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.listener.PreLoginCallback;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.PermissionHelper;
import com.galrelor.utils.Utils;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

public class FusionSdk {

    /**
     * Request code used when the pre-login Activity is started for a result.
     */
    private static final int REQUEST_CODE_PRE_LOGIN = 100;

    private FusionSdk() {
        // The choice is made once; ChannelSdkProxy.getInstance builds the proxy, and so runs the
        // reflective channel load, before this check.
        if (ChannelSdkProxy.getInstance().isExistsPrincipal()) {
            mRealSdk = ChannelSdkProxy.getInstance();
        } else {
            mRealSdk = OfficialSdk.getInstance();
        }
    }

    private static class Holder {
        /**
         * Suppresses the lint warning about a static field reaching a Context, since the singleton
         * keeps mContext.
         */
        @SuppressLint("StaticFieldLeak")
        private static final FusionSdk INSTANCE = new FusionSdk();
    }

    public static FusionSdk getInstance() {
        return Holder.INSTANCE;
    }

    //真实要使用的sdk，比如渠道sdk或官服sdk实例
    private BaseSdk mRealSdk;

    /**
     * ChannelSdkProxy.init calls this when the server asks for OfficialSdk, and every later call
     * then uses the new SDK.
     */
    public void setRealSdk(BaseSdk realSdk) {
        this.mRealSdk = realSdk;
    }

    /**
     * startPreLogin and logout cast this to Activity, so init must be given an Activity.
     */
    private Context mContext;

    /**
     * SDK 公共初始化
     */
    public void init(Context context) {
        mContext = context;
        // Init continues inside the permission callback without checking grantResults, so denied
        // permissions do not stop init.
        PermissionHelper.requestPermissions(context, AppConfig.getRequestPermissions(), (permissions, grantResults) -> {
            commonalityInit(context);
            mRealSdk.init(context, new SdkInitCallback() {
                @Override
                public void onSuccess() {
                    // checkInit reads this flag. It is set only on success, so a failed init keeps
                    // every gated call refusing.
                    isInitSuccess = true;
                    Notifier.getInstance().initSuccess();
                }

                @Override
                public void onFailure(String message) {
                    Notifier.getInstance().initFailure(message);
                }
            });
        });
    }

    private void commonalityInit(Context context) {
        DeviceInfo.getInstance().init(context);
        try {
            // If reading the agent throws, the stack trace is printed and AppConfig.agent is left
            // unchanged.
            AppConfig.agent = Utils.getAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isInitSuccess;

    private boolean checkInit() {
        if (!isInitSuccess) {
            Logger.e("操作失败：SDK未初始化或初始化失败");
        }
        return isInitSuccess;
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        if (!checkInit()) {
            // Even without init, the game still gets a login-failure notice.
            Notifier.getInstance().loginFailure();
            return;
        }
        loginHandler(activity);
    }

    private void loginHandler(Activity activity) {
        String className = AppConfig.getPreLoginClassName();
        Logger.d("per login: className=%s", className);
        // A non-empty class name opens the pre-login screen. An empty one logs in directly with no
        // listener to close.
        if (!TextUtils.isEmpty(className)) {
            startPreLogin(className);
        } else {
            channelLogin(activity, null);
        }
    }

    private void startPreLogin(String className) {
        Intent intent = new Intent();
        // Uses the context stored by init, not the activity passed to login, together with the
        // app's own package name.
        intent.setClassName(mContext.getPackageName(), className);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PRE_LOGIN);
    }

    /**
     * Runs the active SDK's login and closes a non-null listener when login succeeds.
     */
    public void channelLogin(Context context, PreLoginCallback listener) {
        mRealSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object object) {
                Notifier.getInstance().loginSuccess(object);
                if (listener != null) {
                    listener.close();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure or cancel the listener is not closed.
                Notifier.getInstance().loginFailure(message);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().loginCancel();
            }
        });
        //官服发起登录后直接关闭预登录
        if (mRealSdk instanceof OfficialSdk) {
            if (listener != null) {
                listener.close();
            }
        }
    }

    /**
     * 登出
     */
    public void logout() {
        if (!checkInit()) {
            return;
        }
        // Uses the Activity stored by init, not an Activity passed in by the caller.
        mRealSdk.logout((Activity) mContext);
    }

    /**
     * 支付
     */
    public void pay(Activity activity, PayParams payParams) {
        if (!checkInit()) {
            Notifier.getInstance().payFailure();
            return;
        }
        // Each pay outcome from the active SDK is mapped to the matching Notifier event.
        mRealSdk.pay(activity, payParams, new SdkPayCallback() {
            @Override
            public void onSuccess() {
                Notifier.getInstance().paySuccess();
            }

            @Override
            public void onFailure(String message) {
                Notifier.getInstance().payFailure(message);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().payCancel();
            }
        });
    }

    /**
     * 上传角色信息
     */
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        if (!checkInit()) {
            return;
        }
        // The server's upload result is only logged. The active SDK's own upload runs right away,
        // without waiting for the server.
        CommonApiRequest.getDefault().uploadRoleInfo(context, roleInfo, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> data) {
                Logger.d("上传角色信息：%s", data.getMsg());
            }

            @Override
            public void onFailure(Object data) {
                Logger.d("上传角色信息：%s", data);
            }

            @Override
            public void onError(String msg) {
                Logger.d("上传角色信息：%s", msg);
            }
        });
        mRealSdk.uploadRoleInfo(context, roleInfo);
    }

    public void share(Context context, ShareInfo data) {
        if (!checkInit()) {
            Notifier.getInstance().shareFailure();
            return;
        }
        mRealSdk.share(context, data, new SdkShareCallback() {
            @Override
            public void onSuccess() {
                Notifier.getInstance().shareSuccess();
            }

            @Override
            public void onFailure(String message) {
                Notifier.getInstance().shareFailure(message);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().shareCancel();
            }
        });
    }

    /**
     * 退出
     */
    public void exit(Activity activity) {
        // exit has no init check. When isExited is true, exit is reported to the game at once.
        // When it is false, a confirm dialog is shown whose buttons report exit or cancel.
        mRealSdk.exit(activity, new SdkExitCallback() {
            @Override
            public void onSuccess(boolean isExited) {
                if (isExited) {
                    Notifier.getInstance().exitSuccess();
                } else {
                    defaultExit(activity);
                }
            }

            @Override
            public void onFailure(String message) {
                Notifier.getInstance().exitFailure(message);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().exitCancel();
            }
        });

    }

    private void defaultExit(Activity activity) {
        // The dialog width comes from the "dp_300" dimension resource, looked up by name.
        new CommonDialog.Builder(activity)
                .setWidth(activity.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(activity, "dp_300")))
                .setMessage(WrapStringUtil.getString("ej_exit_dialog_msg"))
                .setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"), view -> Notifier.getInstance().exitSuccess())
                .setNegativeButton(WrapStringUtil.getString("ej_exit_dialog_negative"), view -> Notifier.getInstance().exitCancel()).show();
    }

    /**
     * 是否支持切换账号
     */
    public boolean isSupportSwitchAccount() {
        return mRealSdk.isSupportSwitchAccount();
    }

    /**
     * Lifecycle calls skip the init check and go to whichever SDK is active at that moment, so
     * after a swap they reach OfficialSdk.
     */
    public void onCreate(Activity activity) {
        mRealSdk.onCreate(activity);
    }

    public void onRestart(Activity activity) {
        mRealSdk.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mRealSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        mRealSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        mRealSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mRealSdk.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        mRealSdk.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

}
