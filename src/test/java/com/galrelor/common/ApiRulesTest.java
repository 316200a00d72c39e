/*
 * Checks how EJYXApi and Notifier route SDK outcomes to the game. Notifier posts each outcome as a
 * Message to EJYXApi's main-looper handler, so each test drains the looper with idle before it
 * asserts. The handler gives a result to a new-style callback when one is registered, and
 * otherwise to the deprecated listener in that listener's own shape. The tests change static state
 * of EJYXApi and AppConfig directly, through reflection where the fields are private, and restore
 * the SDK and handler they replace in finally blocks.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.sdk.ChannelSdk;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The API rules: ApiHandler's mapping to old and new listeners, switchAccount's checks, Notifier's codes, app events. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    @Test
    public void newCallbacksWinAndOldListenersGetTheirMappedResults() throws Exception {
        // A new-style callback left registered would take the result, so these are nulled before
        // the old listeners are installed.
        clearNewCallbacks();
        List<String> got = new ArrayList<>();
        set("sOldInitListener", new InitListener() {
            public void Success(String msg) { got.add("init ok " + msg); }
            public void fail(String msg) { got.add("init fail " + msg); }
        });
        set("sOldLoginListener", (ApiListener) obj -> got.add("login " + ((LoginMessageinfo) obj).getResultCode()
                + " " + ((LoginMessageinfo) obj).getResult()));
        set("sOldPayListener", (ApiListener) obj -> got.add("pay " + obj));
        set("sOldExitListener", new ExitListener() {
            public void ExitSuccess(String msg) { got.add("exit ok " + msg); }
            public void fail(String msg) { got.add("exit fail " + msg); }
        });
        Notifier n = Notifier.getInstance();
        n.initSuccess("a");
        n.initFailure("b");
        n.loginFailure("c");
        n.loginCancel();
        n.paySuccess("d");
        n.payCancel();
        n.exitSuccess();
        n.exitFailure("e");
        n.exitCancel();
        // No share listener is installed, so this outcome adds no entry to the list.
        n.shareFailure("dropped without a share callback");
        idle();
        // The old login listener sees codes 11 and 12 with result words, not the passed text. Pay
        // cancel and exit success or cancel take their text from string resources, and exit cancel
        // goes to the fail method.
        assertEquals(Arrays.asList("init ok a", "init fail b", "login 11 failure", "login 12 cancel", "pay d",
                "pay " + string("ej_msg_pay_cancel"), "exit ok " + string("ej_msg_exit_success"), "exit fail e",
                "exit fail " + string("ej_msg_exit_cancel")), got);

        got.clear();
        // Once new callbacks are registered, the old listeners stay set but get nothing. Cancel
        // reaches the new ones as LoginResult code 12, and exit as code 32.
        EJYXApi.registerAccountCallback(account(got));
        set("sExitCallback", (ExitCallback) result -> got.add("new exit " + result.getResultCode()));
        n.loginCancel();
        n.exitCancel();
        idle();
        assertEquals(Arrays.asList("new login 12", "new exit 32"), got);
    }

    @Test
    public void switchAccountChecksPaymentThenListenersThenSupportThenTellsOneListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        clearNewCallbacks();
        // These listeners are static and may hold values from earlier tests, so all three are
        // cleared first.
        EJYXApi.setSwitchAccountListener(null);
        EJYXApi.setSwitchAccountNotLoginListener(null);
        EJYXApi.setUserListener(null);
        AppConfig.isSwitchAccountAutoLogin = false;
        List<String> got = new ArrayList<>();
        EJYXApi.setUserListener(obj -> got.add("user " + obj));

        // A payment in progress is checked first: with isPay set the call only toasts, even though
        // a user listener exists.
        AppConfig.isPay = true;
        EJYXApi.switchAccount(activity);
        idle();
        assertEquals(string("ej_msg_not_support_switch_account_2"), ShadowToast.getTextOfLatestToast());
        AppConfig.isPay = false;

        // With no listener of any kind registered, the call stops at the missing-listener toast.
        EJYXApi.setUserListener(null);
        EJYXApi.switchAccount(activity);
        idle();
        assertEquals(string("ej_msg_not_impl_account_listener"), ShadowToast.getTextOfLatestToast());

        EJYXApi.setUserListener(obj -> got.add("user " + obj));
        FusionSdk.getInstance().setRealSdk(new NoSwitchSdk());
        try {
            // Without an activity the unsupported case can only toast; with one it shows a
            // CommonDialog.
            EJYXApi.switchAccount();
            idle();
            assertEquals(string("ej_msg_not_support_switch_account"), ShadowToast.getTextOfLatestToast());
            EJYXApi.switchAccount(activity);
            idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The real SDK is a shared singleton, so it is put back even when an assertion fails.
            FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
        }
        // None of the refused calls reached the user listener.
        assertTrue(got.isEmpty());

        // Each call below finds one more kind of listener registered, and only the newest kind is
        // told. The account callback beats the switch listener, which beats the not-login
        // listener, which beats the user listener (given "logout").
        AppConfig.isShowFloatWindow = true;
        switchAccount(activity);
        EJYXApi.setSwitchAccountNotLoginListener(() -> got.add("not login"));
        switchAccount(activity);
        EJYXApi.setSwitchAccountListener(() -> got.add("switch"));
        switchAccount(activity);
        EJYXApi.registerAccountCallback(account(got));
        switchAccount(activity);
        assertEquals(Arrays.asList("user logout", "not login", "switch", "new switch"), got);
        assertFalse(AppConfig.isShowFloatWindow);
    }

    @Test
    public void notifierPostsEachOutcomeWithItsWhatAndCode() {
        List<String> got = new ArrayList<>();
        // EJYXApi.handler is static and shared by every test, so the original is saved and
        // restored in finally.
        Handler saved = EJYXApi.handler;
        EJYXApi.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records the message kind and the outcome code read from obj; for example, login
                // success becomes "2:10 uid 7".
                got.add(msg.what + ":" + code(msg.obj));
            }
        };
        try {
            Notifier n = Notifier.getInstance();
            n.initSuccess();
            n.initFailure();
            RequestResult<LoginInfo> reply = new RequestResult<>();
            LoginInfo info = new LoginInfo();
            info.setUid("7");
            reply.setData(info);
            AppConfig.isShowFloatWindow = false;
            // A login success with a RequestResult takes the uid from its LoginInfo and sets the
            // float-window flag.
            n.loginSuccess(reply);
            assertTrue(AppConfig.isShowFloatWindow);
            // Anything but a RequestResult still posts a login message, but with code 0 and no
            // uid.
            n.loginSuccess("not a reply");
            n.loginFailure();
            n.loginCancel();
            AppConfig.isPay = true;
            // A pay success ends the payment in progress by clearing isPay.
            n.paySuccess();
            assertFalse(AppConfig.isPay);
            n.payFailure();
            n.payCancel();
            n.exitSuccess();
            n.exitFailure();
            n.exitCancel();
            n.shareSuccess();
            n.shareFailure();
            n.shareCancel();
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            n.notSupportSwitchAccount(activity);
            n.switchAccount(null);
            idle();
        } finally {
            EJYXApi.handler = saved;
        }
        // Init uses codes 0 and 1. Login, pay, exit and share use 10, 20, 30 and 40, plus 0 for
        // success, 1 for failure and 2 for cancel, so exit cancel is 4:32. Kinds 10 and 11 carry
        // the activity and the passed null.
        assertEquals(Arrays.asList("1:0", "1:1", "2:10 uid 7", "2:0 uid null", "2:11 uid null", "2:12 uid null", "3:20", "3:21",
                "3:22", "4:30", "4:31", "4:32", "5:40", "5:41", "5:42", "10:Activity", "11:null"), got);
    }

    /** Clears the new-style callbacks that the demo registers, so the deprecated listeners get the results. */
    @Test
    public void applicationEventsOfOneKindEachReachTheHostAndAReentryIsSkipped() {
        // Two passes show that events of one kind fire again on later calls. The low-memory
        // callback calls onLowMemory from inside itself, and that nested call is skipped, so
        // "reentry" never appears.
        ApplicationLoader loader = new ApplicationLoader(null);
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            loader.onConfigurationChanged(null, () -> got.add("config"));
            loader.onLowMemory(() -> loader.onLowMemory(() -> got.add("reentry")));
            loader.onTrimMemory(5, () -> got.add("trim"));
        }
        assertEquals("[config, trim, config, trim]", got.toString());
    }

    static void clearNewCallbacks() throws Exception {
        // Each name must match a static field of EJYXApi; getDeclaredField throws
        // NoSuchFieldException for an unknown one, which fails the test.
        for (String name : new String[]{"sInitCallback", "sPayCallback", "sExitCallback", "sShareCallback", "sAccountCallback"}) {
            set(name, null);
        }
    }

    private static void set(String name, Object value) throws Exception {
        // The fields are private, hence setAccessible, and static, hence the null target passed to
        // set.
        Field field = EJYXApi.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Records login codes and switch notices, so new-style deliveries can be compared in order
     * with the rest.
     */
    private static AccountCallback account(List<String> got) {
        return new AccountCallback() {
            public void onLoginResult(LoginResult result) { got.add("new login " + result.getResultCode()); }
            public void onSwitchAccount() { got.add("new switch"); }
        };
    }

    private static String code(Object obj) {
        // LoginResult comes first since its uid is part of the expected text. Context is checked
        // before the reflective path since an Activity has no getResultCode.
        if (obj instanceof LoginResult) return ((LoginResult) obj).getResultCode() + " uid " + ((LoginResult) obj).getUid();
        if (obj instanceof Context) return "Activity";
        if (obj == null) return "null";
        try {
            // Any other payload is read through its public getResultCode; one without it fails the
            // test with an AssertionError.
            return String.valueOf(obj.getClass().getMethod("getResultCode").invoke(obj));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String string(String name) {
        return WrapStringUtil.getString(name);
    }

    private static void switchAccount(Activity activity) {
        EJYXApi.switchAccount(activity);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, where Notifier's posted messages are handled;
        // until then no listener has been called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A channel SDK that cannot switch accounts. */
    private static class NoSwitchSdk extends ChannelSdk {
        /**
         * Reporting false sends switchAccount into its unsupported branch.
         */
        @Override
        public boolean isSupportSwitchAccount() {
            return false;
        }

        /**
         * The remaining SDK calls are empty and never invoke their callbacks.
         */
        public void init(Context context, SdkInitCallback listener) {}
        public void login(Context context, SdkLoginCallback listener) {}
        public void pay(Context context, Object data, SdkPayCallback listener) {}
        public void exit(Context context, SdkExitCallback listener) {}
    }
}
