/*
 * Robolectric tests of the older FusionSdk and DefaultSdk entry points against the SDK server
 * stub: init, login, logout, the exit dialog and pay, first with no channel class and then with
 * ExampleChannelSdk named in the package meta-data. Before each test a bare Activity is built as
 * the game and the FusionSdk singleton is cleared. Every answer is waited for through
 * DemoHost.await, which runs the main looper. The helpers init and loginVisitor bring the session
 * to the state each test needs.
 */
package com.galrelor.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.demo._29.DemoHost;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebViewActivity;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.listener.AccountListener;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.EjSDK;
import com.galrelor.utils.AccountUtil;
import com.galrelor.view.Exitdialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** The legacy fusion stack against the stand-in, with no channel and with the example channel. */
@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {
    /**
     * Building a DemoHost also tees System.out, and loading the class starts SERVER and points the
     * SDK at it before any request made here.
     */
    private final DemoHost host = new DemoHost();
    /**
     * One slot for each test's listener answers. It is cleared between steps so that awaitHeard
     * waits for the next answer instead of returning the previous one.
     */
    private final AtomicReference<Object> heard = new AtomicReference<>();
    private Activity game;

    @Before
    public void start() throws Exception {
        // A bare Activity is enough as the game, because the SDK's screens are read from started
        // intents and built only when a test needs them.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state lasts between tests in one JVM, so without this reset a channel picked up
        // from an earlier test's meta-data could carry over.
        Field instance = FusionSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the singleton reads its channel from this test's meta-data
    }

    @Test
    public void initWithoutChannelStoresTheSessionAndReportsSuccess() {
        // The flag comes back in the init reply, and the assertions check that it is copied into
        // AppConfig.initMap.
        DemoHost.SERVER.setInitFlag("phone", "400-123");
        assertEquals("success", init());
        assertEquals("legacy-demo", AppConfig.appId);
        assertEquals("400-123", AppConfig.initMap.get("phone"));
        assertEquals(AppConfig.initMap.get("token"), AppConfig.token);
        assertTrue(AppConfig.TERMSOFSERVICEURL.endsWith("page/agreement"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutChannelLogsInByQuickGameOnTheOpenedScreenOnceInitialized() {
        // Login before init must start no screen. The first call is checked to leave no intent
        // before init runs.
        FusionSdk.getInstatnce().login(game, heard::set);
        assertNull(shadowOf(game).getNextStartedActivity());
        init();
        FusionSdk.getInstatnce().login(game, heard::set);
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(EjLoginActivity.class.getName(), screen.getComponent().getClassName());
        // The intent is turned into a live activity so that its quick-game row can be clicked; the
        // wait allows for the row being added after setup.
        EjLoginActivity login = Robolectric.buildActivity(EjLoginActivity.class, screen).setup().get();
        assertFalse(login.isFinishing());
        int quickGame = AppConfig.resourceId(login, "ej_login_method_quick_game_rl", "id");
        host.await(() -> login.findViewById(quickGame) != null);
        login.findViewById(quickGame).performClick();
        // Quick-game login reports a LoginMessageinfo whose uid must equal the one the SDK stored
        // in AppConfig.uid.
        LoginMessageinfo info = (LoginMessageinfo) awaitHeard();
        assertEquals("success", info.getResult());
        assertNotNull(info.getUid());
        assertEquals(AppConfig.uid, info.getUid());
    }

    @Test
    public void logoutPostsLoginoutAndReportsToTheListener() {
        init();
        loginVisitor();
        AccountListener listener = new AccountListener() {
            public void onSuccess(String msg) { heard.set("ok:" + msg); }
            public void onFailure(String msgCause) { heard.set("fail:" + msgCause); }
        };
        AccountUtil.logout(game, listener);
        assertEquals("ok:已退出登录", awaitHeard());
        // Without clearing heard, awaitHeard would return the first answer at once.
        heard.set(null);
        // With the session already ended, a second logout must fail with the not-logged-in text.
        AccountUtil.logout(game, listener);
        assertEquals("fail:当前未登录", awaitHeard());
    }

    @Test
    public void exitDialogCancelsOrConfirmsLoggingOutFirstWhenLoggedIn() {
        init();
        ExitListener listener = new ExitListener() {
            public void ExitSuccess(String msg) { heard.set("exit:" + msg); }
            public void fail(String msg) { heard.set("fail:" + msg); }
        };
        // With no user logged in, the dialog answers synchronously: cancel reports exit cancel and
        // confirm reports exit succ. getAndSet clears heard for the next step.
        FusionSdk.getInstatnce().exit(game, listener);
        click(exitDialog(), "dialog_cancel");
        assertEquals("fail:exit cancel", heard.getAndSet(null));
        FusionSdk.getInstatnce().exit(game, listener);
        click(exitDialog(), "dialog_exit");
        assertEquals("exit:exit succ", heard.getAndSet(null));
        loginVisitor();
        // With a visitor logged in, confirming exit first logs out, so the listener hears the
        // logout text only after the request returns, which is why awaitHeard is used.
        DefaultSdk.getInstance().exit(game, true, listener);
        click(exitDialog(), "dialog_exit");
        assertEquals("exit:已退出登录", awaitHeard());
    }

    @Test
    public void payWithoutChannelListsPayModesAndOpensTheOrdersPayPage() {
        init();
        loginVisitor();
        FusionSdk.getInstatnce().fusionPay(game, payment("g-1"), heard::set);
        // The pay-mode list appears only after the order request returns, so the test waits for
        // it; four modes are expected.
        host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, modes.getListView().getAdapter().getCount());
        // Picking the first mode reports the pending-result text and opens the web pay page for
        // the order.
        shadowOf(modes).clickOnItem(0);
        assertEquals("支付结果以实际到账为准", awaitHeard());
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(EjWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra_url").contains("pay?order="));
    }

    @Test
    public void channelInitLoginAndPayGoThroughTheFusionApis() {
        // Writes channel_sdk_class_name into the app's meta-data in Robolectric's package manager,
        // so the FusionSdk rebuilt after the reset loads ExampleChannelSdk.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("channel_sdk_class_name", ExampleChannelSdk.class.getName());
        // With a channel, init passes on the channel's own success text rather than the server's.
        assertEquals("channel init", init());
        FusionSdk.getInstatnce().login(game, heard::set);
        LoginMessageinfo login = (LoginMessageinfo) awaitHeard();
        assertEquals("success", login.getResult());
        assertEquals(AppConfig.uid, login.getUid());
        assertEquals("c42", AppConfig.Channel.accountId);
        heard.set(null);
        // With setPaySelf 0 the order goes to the channel, which records it; with 1 the SDK shows
        // its own pay-mode dialog instead.
        DemoHost.SERVER.setPaySelf("0");
        FusionSdk.getInstatnce().fusionPay(game, payment("g-2"), heard::set);
        assertEquals("渠道支付已提交", awaitHeard());
        assertEquals("g-2", ExampleChannelSdk.last.order.getCpBillno());
        assertNotNull(ExampleChannelSdk.last.order.getBillno());
        DemoHost.SERVER.setPaySelf("1");
        try {
            FusionSdk.getInstatnce().fusionPay(game, payment("g-3"), heard::set);
            assertTrue(host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        } finally {
            DemoHost.SERVER.setPaySelf("0");
        }
    }

    @Test
    public void channelInitLoginAndPayRefusalsReachTheListeners() {
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("channel_sdk_class_name", ExampleChannelSdk.class.getName());
        // failNext fails only the next call to that path, so the second init below succeeds.
        DemoHost.SERVER.failNext("Api/Common/FusionInit", "应用未开通");
        assertEquals("fail:应用未开通", init());
        assertEquals("channel init", init());
        DemoHost.SERVER.failNext("Api/Common/FusionLogin", "渠道验证失败");
        // A refused channel login still reaches the listener as a LoginMessageinfo, with result
        // fail and the server's message.
        FusionSdk.getInstatnce().login(game, heard::set);
        LoginMessageinfo login = (LoginMessageinfo) awaitHeard();
        assertEquals("fail", login.getResult());
        assertEquals("渠道验证失败", login.getMsg());
        heard.set(null);
        DemoHost.SERVER.failNext("Api/Member/FusionPay", "订单金额错误");
        FusionSdk.getInstatnce().fusionPay(game, payment("g-4"), heard::set);
        assertEquals("订单金额错误", awaitHeard());
    }

    /**
     * Runs FusionSdk init with a fixed id and key and returns the success text, or the failure
     * text prefixed with fail:. It returns null if nothing arrives within 10 s.
     */
    private String init() {
        AtomicReference<String> result = new AtomicReference<>();
        FusionSdk.getInstatnce().init(game, "legacy-demo", "legacy-key", new InitListener() {
            public void Success(String msg) { result.set(msg); }
            public void fail(String msg) { result.set("fail:" + msg); }
        });
        host.await(() -> result.get() != null);
        return result.get();
    }

    private void loginVisitor() {
        loginVisitor(host, game);
    }

    /** Signs a visitor in on this session, as the login screen would. */
    public static void loginVisitor(DemoHost host, Activity game) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // AppConfig.appId and appKey are set only by init, so callers must run init first.
        EjSDK.get().startRegister(game, AppConfig.appId, AppConfig.appKey, "", "", "", "", "1",
                new ApiRequestListener() {
                    public void onSuccess(Object obj) { reply.set(obj); }
                    public void onError(int statusCode) { reply.set(statusCode); }
                });
        host.await(() -> reply.get() != null);
        // Setting AppConfig.uid by hand is the logged-in state that logout, exit and pay rely on
        // in these tests.
        AppConfig.uid = ((LoginMessage) reply.get()).getUid();
    }

    /**
     * Every order is the same except for the game bill number, which lets the channel test tell
     * which order reached the channel.
     */
    private PaymentInfo payment(String billno) {
        PaymentInfo info = new PaymentInfo();
        info.setBillno(billno);
        info.setAmount("6");
        info.setSubject("60钻石");
        info.setServerid("1");
        info.setRoleid("r1");
        info.setRolename("勇者");
        info.setRolelevel("10");
        info.setIstest("0");
        info.setExtrainfo("");
        return info;
    }

    /**
     * Returns what heard holds after up to 10 s of looper runs, or null if nothing arrived.
     */
    private Object awaitHeard() {
        host.await(() -> heard.get() != null);
        return heard.get();
    }

    private Dialog exitDialog() {
        // Takes the newest dialog and fails unless it is a showing Exitdialog, so a click cannot
        // land on an older or different dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Exitdialog && dialog.isShowing());
        return dialog;
    }

    private void click(Dialog dialog, String id) {
        // SDK views are found by resource name at run time through AppConfig.resourceId.
        dialog.findViewById(AppConfig.resourceId(game, id, "id")).performClick();
    }
}
