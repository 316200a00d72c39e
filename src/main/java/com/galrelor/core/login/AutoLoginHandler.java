/*
 * Decides how SDK login starts for the currently selected platform. When auto login is on and the
 * platform supports it and is not switching, a countdown dialog on the main thread shows the
 * account and, once the countdown finishes, logs in through the platform; cancelling the dialog
 * falls back to manual login. A switching non-official platform goes straight to manual login with
 * the method selector fragment, and every other case hands control to the platform's own
 * onPlatformLogin. One shared instance is created lazily through a holder class.
 */
package com.galrelor.core.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.model.account.Account;
import com.galrelor.fragment.EjLoginMethodSelectorFragment;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkLoginSuccessCallback;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.widget.AutoLoginDialog;

/**
 * <p> 自动登录 <p/>
 */

public class AutoLoginHandler {

    /**
     * 倒计时毫秒数
     */
    public static final int DIALOG_TIMING = 3000;

    private AutoLoginHandler() {

    }

    private static class Holder {
        /**
         * 单例实例
         */
        private static final AutoLoginHandler INSTANCE = new AutoLoginHandler();
    }

    public static AutoLoginHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns false only when no login platform is set or auto login is off in the config, leaving
     * the caller to start login itself; otherwise it returns true after dispatching. For example,
     * a non-official platform that neither supports auto login nor is switching falls through to
     * the final branch.
     */
    public boolean login(Context activity, SdkLoginCallback callback) {
        PlatformManager manager = PlatformManager.getInstance();
        Platform platform = manager.getLoginPlatform();
        if (platform == null || !AppConfig.isAutoLogin) {
            return false;
        }
        if (platform.isSupportAutoLogin() && !platform.isSwitching()) {
            // 显示加载layout
            showLoading(activity, platform, callback);
        } else if (platform.isSwitching() && platform.getPlatformType() != Platform.PLATFORM_TYPE_OFFICIAL) {
            // 正在切换账号，这弹出登录选择界面
            manuallyLogin(activity, platform, callback);
        } else {
            // A switching official platform opens its login screens here too, and onPlatformLogin
            // ends the switch, so only the first login after a switch is manual.
            // 手动登录
            platform.onPlatformLogin(activity, callback);
        }
        return true;
    }

    private void showLoading(Context activity, Platform platform, SdkLoginCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main Looper so the dialog is built and shown on the UI thread whatever
        // thread called login.
        handler.post(() -> new AutoLoginDialog.Builder(activity)
                .setAccount(getAccount(platform))
                .setTiming(DIALOG_TIMING)
                .setListener(new AutoLoginDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        // Only onSuccess is overridden here; other outcomes are left to
                        // SdkLoginSuccessCallback and the callback it wraps.
                        platform.onPlatformLogin(activity, new SdkLoginSuccessCallback(callback) {
                            @Override
                            public void onSuccess(Object o) {
                                // Records the platform as the login platform before the caller's
                                // callback runs, so the caller already sees it as current.
                                PlatformManager.getInstance().setLoginPlatform(platform);

                                if (callback != null) {
                                    callback.onSuccess(o);
                                }

                                Handler handler = new Handler(Looper.getMainLooper());
                                // The cast requires the Context given to login to be an Activity.
                                // The float window is shown only after a successful auto login,
                                // posted to the main thread.
                                handler.post(() -> FloatWindowManager.getInstance()
                                        .show((Activity) activity));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        manuallyLogin(activity, platform, callback);
                    }
                }).show());
    }

    /**
     * 手动登录
     *
     * @param activity activity
     * @param callback callback
     */
    final void manuallyLogin(Context activity, Platform platform, SdkLoginCallback callback) {
        // Official platforms use the SDK's default manual screen, and other platforms open
        // EjLoginMethodSelectorFragment instead.
        if (platform.getPlatformType() == Platform.PLATFORM_TYPE_OFFICIAL) {
            OfficialSdk.getInstance().manuallyLogin(activity, callback);
        } else {
            OfficialSdk.getInstance().manuallyLogin(activity,
                    EjLoginMethodSelectorFragment.class, callback);
        }
    }

    private String getAccount(Platform platform) {
        if (platform.getPlatformType() == Platform.PLATFORM_TYPE_OFFICIAL) {
            // Type 1 shows the last logged-in user name. With every saved account deleted there is
            // none: the dialog then shows its unknown-account text, and autoLogin reports failure.
            // Other types show the platform name.
            Account account = AccountManager.getDefault().getLastLoginAccount();
            return account == null ? null : account.getUserName();
        }
        return platform.getPlatformName();
    }
}
