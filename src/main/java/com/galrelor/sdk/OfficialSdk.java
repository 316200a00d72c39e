/*
 * Implements the official platform on top of PlatformSdk as a lazily created singleton. init
 * prepares the account store, requests remote config and registers the instance with
 * PlatformManager; a config success also triggers an update check before the caller's callback
 * runs. Login first tries AutoLoginHandler and falls back to the login activity, while autoLogin
 * replays the last saved account. Login and pay results are routed through the shared Callback,
 * which holds only the most recently set listener of each kind, so a later login or pay call
 * replaces the earlier one.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.AppUpdateManager;
import com.galrelor.common.EJYXApi.ResultCode;
import com.galrelor.common.PayRequester;
import com.galrelor.core.login.AutoLoginHandler;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.utils.WrapStringUtil;

/**
 * 官方的平台sdk
 */

public class OfficialSdk extends PlatformSdk {
    /**
     * One Callback for the singleton, so every login and pay call shares it.
     */
    private Callback mCallback = new Callback();
    /**
     * Set only through the three-argument init; null otherwise.
     */
    private ExtraView mExtraView;

    private OfficialSdk() {
    }

    public static OfficialSdk getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        AccountManager.getDefault().init(context);
        initConfig(context, callback);
        // Registration does not depend on the config result; it happens even if the config request
        // fails.
        PlatformManager.getInstance().addPlatform(this);
    }

    public void init(Context context, ExtraView view, SdkInitCallback callback) {
        this.mExtraView = view;
        init(context, callback);
    }

    private void initConfig(final Context context, final SdkInitCallback callback) {
        CommonApiRequest.getDefault().initConfig(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppUpdateManager.getInstance().checkUpdate(context);
                // The update check runs before the caller is told init succeeded; a null callback
                // is allowed.
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(Object msg) {
                // msg must not be null here, since toString is called on it.
                if (callback != null) callback.onFailure(msg.toString());
            }

            @Override
            public void onError(String msg) {
                if (callback != null) callback.onFailure(msg);
            }
        });
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // 登录时首先尝试自动登录，如果自动登录失败再使用手动登录
        if (!AutoLoginHandler.getInstance().login(context, callback)) {
            // The manual login screen is opened only when AutoLoginHandler.login returns false.
            manuallyLogin(context, callback);
        }
    }

    @Override
    public void manuallyLogin(Context context, SdkLoginCallback callback) {
        manuallyLogin(context, null, callback);
    }

    /**
     * fragment is null when reached through the two-argument overload. If context is already the
     * login activity, it switches to self login instead of starting another activity.
     */
    public void manuallyLogin(Context context, Class<? extends EjBaseFragment> fragment, SdkLoginCallback callback) {
        mCallback.setLoginCallback(callback);
        if (context instanceof EjLoginActivity) {
            ((EjLoginActivity) context).entrySelfLogin();
        } else {
            EjLoginActivity.startAction(context, fragment);
        }
    }

    @Override
    protected void autoLogin(final Context context, SdkLoginCallback callback) {
        // Stored before the request so the async result reaches this callback; a later login call
        // replaces it.
        mCallback.setLoginCallback(callback);
        Account account = AccountManager.getDefault().getLastLoginAccount();
        if (account != null) {
            CommonApiRequest.getDefault().accountLogin(context, account.getUserName(), account.getPassword(), new HttpRequestListener() {
                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    mCallback.loginSuccess(result);
                }

                @Override
                public void onFailure(Object msg) {
                    mCallback.loginFailure(msg);
                }

                @Override
                public void onError(String msg) {
                    mCallback.loginFailure(msg);
                }
            });
        } else {
            // With no saved account, the failure goes through the same callback path as a failed
            // request.
            mCallback.loginFailure("account == null");
        }
    }

    @Override
    public void logout(Activity activity) {
        // Local logout via the parent runs first; the server logout passes no listener, so its
        // result is ignored.
        super.logout(activity);
        CommonApiRequest.getDefault().logout(activity, null);
    }

    @Override
    public void pay(Context context, Object payInfo, SdkPayCallback callback) {
        // Stored even when payInfo is rejected; startPay only starts the payment, and the callback
        // hears an outcome only when one of Callback's pay methods is called.
        mCallback.setSdkPayCallback(callback);
        if (payInfo instanceof PayParams) {
            PayRequester.getInstance().startPay(context, (PayParams) payInfo);
        } else {
            if (callback != null)
                callback.onFailure(WrapStringUtil.getString("ej_msg_pay_failure_params_error"));
        }
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        // Reports success with false right away and shows no exit UI.
        if (callback != null) callback.onSuccess(false);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Only logs; roleInfo must not be null.
        Logger.d(roleInfo.toString());
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // The float window follows the activity: shown on resume, hidden on pause and destroyed on
        // destroy.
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
    public void onRestart(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatWindowManager.getInstance().destroy();
    }

    @Override
    public String getPlatformName() {
        return "official";
    }

    @Override
    public int getPlatformType() {
        return PLATFORM_TYPE_OFFICIAL;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public ExtraView getExtraView() {
        return mExtraView;
    }

    public static class Callback {
        private SdkLoginCallback mLoginCallback;
        private SdkPayCallback mSdkPayCallback;

        public void setLoginCallback(SdkLoginCallback callback) {
            mLoginCallback = callback;
        }

        public void setSdkPayCallback(SdkPayCallback callback) {
            mSdkPayCallback = callback;
        }

        /**
         * Dispatches a result code to whichever listener is currently stored; unknown codes and
         * missing listeners are ignored. LOGIN_SUCCESS marks this SDK as the login platform even
         * when no listener is set. LOGIN_FAILURE needs a non-null obj because of toString, while
         * PAY_FAILURE uses String.valueOf, so null becomes "null".
         */
        public void result(int what, Object obj) {
            switch (what) {
                case ResultCode.LOGIN_SUCCESS:
                    PlatformManager.getInstance().setLoginPlatform(getInstance());
                    if (mLoginCallback != null) mLoginCallback.onSuccess(obj);
                    break;

                case ResultCode.LOGIN_FAILURE:
                    if (mLoginCallback != null) mLoginCallback.onFailure(obj.toString());
                    break;

                case ResultCode.LOGIN_CANCEL:
                    if (mLoginCallback != null) mLoginCallback.onCancel();
                    break;

                case ResultCode.PAY_SUCCESS:
                    if (mSdkPayCallback != null) mSdkPayCallback.onSuccess();
                    break;

                case ResultCode.PAY_FAILURE:
                    if (mSdkPayCallback != null) mSdkPayCallback.onFailure(String.valueOf(obj));
                    break;

                case ResultCode.PAY_CANCEL:
                    if (mSdkPayCallback != null) mSdkPayCallback.onCancel();
                    break;
            }
        }

        public void loginSuccess(Object data) {
            result(ResultCode.LOGIN_SUCCESS, data);
        }

        public void loginFailure(Object msg) {
            result(ResultCode.LOGIN_FAILURE, msg);
        }

        public void loginCancel() {
            result(ResultCode.LOGIN_CANCEL, null);
        }

        public void paySuccess() {
            result(ResultCode.PAY_SUCCESS, null);
        }

        public void payFailure(String msg) {
            result(ResultCode.PAY_FAILURE, msg);
        }

        public void payCancel() {
            result(ResultCode.PAY_CANCEL, null);
        }
    }

    /**
     * Fluent holder for an extra login fragment; setOtherLoginFragment returns this so calls can
     * be chained after newBuild.
     */
    public static class ExtraView {
        private EjBaseFragment mOtherLoginFragment;

        public static ExtraView newBuild() {
            return new ExtraView();
        }

        public ExtraView setOtherLoginFragment(EjBaseFragment fragment) {
            this.mOtherLoginFragment = fragment;
            return this;
        }

        public EjBaseFragment getOtherLoginFragment() {
            return mOtherLoginFragment;
        }
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, which creates INSTANCE.
     */
    private static class Holder {
        private static final OfficialSdk INSTANCE = new OfficialSdk();
    }
}
