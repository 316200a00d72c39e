/*
 * Exercises AutoLoginHandler through LoginDriver, which runs the demo host, clicks its buttons and
 * reports the activities it started. The first test follows the countdown dialog shown after a
 * login. The second calls login directly with each combination of login platform, auto-login flag,
 * platform type and switching state, using FakePlatform to record calls. Both rely on static state
 * in AppConfig and PlatformManager, which the second test resets in finally.
 */
package com.galrelor.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.LoginDriver;
import com.galrelor.channelsdk.R;
import com.galrelor.config.AppConfig;
import com.galrelor.fragment.EjLoginMethodSelectorFragment;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.widget.AutoLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Auto login: the countdown dialog after a login, and the branches of AutoLoginHandler. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginHandlerTest {

    @Test
    public void afterASwitchLoginIsManualThenItCountsDownAndLogsInByItselfOrCancelsToTheScreens() {
        // A quick-game login first stores an account, so the countdown below has a last account
        // name to show.
        new LoginDriver(false).quickGame();
        LoginDriver d = new LoginDriver(true);
        String account = AccountManager.getDefault().getLastLoginAccount().getUserName();
        d.clickDemo(R.id.userr_pwd);
        // The login screen the click started is built, then closed with its close icon before the
        // countdown is tried.
        EjLoginActivity manual = Robolectric.buildActivity(EjLoginActivity.class, d.started(EjLoginActivity.class))
                .setup().get();
        d.click(manual, "dialog_title_close_iv");

        d.clickDemo(R.id.loginBtn);
        // The countdown names the last login account, and letting it run logs in without another
        // click.
        assertEquals("正在登录：" + account, loggingText(d));
        assertTrue(d.awaitPrinted("登陆成功"));

        d.clickDemo(R.id.loginBtn);
        AutoLoginDialog countdown = autoLoginDialog(d);
        // Cancelling the countdown leads to a started login screen, which d.started picks up.
        d.click(countdown.getWindow().getDecorView(), "ej_cancel_tv");
        d.started(EjLoginActivity.class);
        countdown.show(); // a cancelled countdown can be shown again
        d.click(countdown.getWindow().getDecorView(), "ej_cancel_tv");
        d.started(EjLoginActivity.class);
    }

    @Test
    public void branches() {
        LoginDriver d = new LoginDriver(true);
        Context activity = d.host.current();
        List<String> calls = new ArrayList<>();
        FakePlatform other = new FakePlatform(calls);
        PlatformManager.getInstance().addPlatform(other);
        try {
            PlatformManager.getInstance().setLoginPlatform(null);
            // No login platform means auto login is refused outright.
            assertFalse(AutoLoginHandler.getInstance().login(activity, null));
            PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
            AppConfig.isAutoLogin = false;
            assertFalse(AutoLoginHandler.getInstance().login(activity, null));
            AppConfig.isAutoLogin = true;

            PlatformManager.getInstance().setLoginPlatform(other);
            // A platform without auto-login support is handed the login through onPlatformLogin.
            assertTrue(AutoLoginHandler.getInstance().login(activity, null));
            assertEquals("[onPlatformLogin]", calls.toString());

            other.autoLogin = true;
            other.type = Platform.PLATFORM_TYPE_OFFICIAL;
            // With accounts forgotten, the official-type dialog shows a fixed placeholder instead
            // of an account name.
            d.forgetAccounts();
            assertTrue(AutoLoginHandler.getInstance().login(activity, null));
            assertEquals("正在登录：未知账号", loggingText(d));
            d.click(autoLoginDialog(d).getWindow().getDecorView(), "ej_cancel_tv");
            // Cancelling the official-type countdown opens the login screen with no first-fragment
            // extra.
            assertNull(d.started(EjLoginActivity.class).getStringExtra(EjLoginActivity.EXTRA_FIRST_FRAGMENT));

            other.type = Platform.PLATFORM_TYPE_OTHER;
            assertTrue(AutoLoginHandler.getInstance().login(activity, null));
            assertEquals("正在登录：fake", loggingText(d));
            d.click(autoLoginDialog(d).getWindow().getDecorView(), "ej_cancel_tv");
            // For an other-type platform the dialog shows the platform name, and a cancel opens
            // the method selector first.
            assertEquals(EjLoginMethodSelectorFragment.class.getName(),
                    d.started(EjLoginActivity.class).getStringExtra(EjLoginActivity.EXTRA_FIRST_FRAGMENT));

            other.switching = true;
            // While the platform is switching, login goes straight to the login screen on the
            // method selector, and onPlatformLogin is not called again.
            assertTrue(AutoLoginHandler.getInstance().login(activity, null));
            assertEquals(EjLoginMethodSelectorFragment.class.getName(),
                    d.started(EjLoginActivity.class).getStringExtra(EjLoginActivity.EXTRA_FIRST_FRAGMENT));
            assertEquals("[onPlatformLogin]", calls.toString());
        } finally {
            // Restores the static flag and platform that other tests expect.
            AppConfig.isAutoLogin = true;
            PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
        }
    }

    private static AutoLoginDialog autoLoginDialog(LoginDriver d) {
        // The await result is not checked here; the assertTrue below fails instead if no
        // AutoLoginDialog is showing in time.
        d.host.await(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoLoginDialog);
        return (AutoLoginDialog) dialog;
    }

    private static String loggingText(LoginDriver d) {
        // Reads the countdown's label, which holds the prefix plus the account or platform name.
        return ((TextView) d.view(autoLoginDialog(d).getWindow().getDecorView(), "ej_logging_tv")).getText().toString();
    }

    /** A login platform of the given type, recording what AutoLoginHandler asks of it. */
    private static class FakePlatform implements Platform {
        final List<String> calls;
        /**
         * These fields are mutable so that one instance can take each branch in turn; the type
         * defaults to PLATFORM_TYPE_OTHER.
         */
        boolean autoLogin, switching;
        int type = Platform.PLATFORM_TYPE_OTHER;

        FakePlatform(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public boolean isSwitching() {
            return switching;
        }

        @Override
        public boolean isSupportAutoLogin() {
            return autoLogin;
        }

        @Override
        public void onPlatformLogin(Context context, SdkLoginCallback callback) {
            calls.add("onPlatformLogin");
        }

        @Override
        public String getPlatformName() {
            return "fake";
        }

        @Override
        public int getPlatformType() {
            return type;
        }
    }
}
