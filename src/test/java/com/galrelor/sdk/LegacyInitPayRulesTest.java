/*
 * Calls the legacy DefaultSdk init and PayRequest directly on a bare activity and checks their
 * outcomes. init() returns what the InitListener heard, and update dialogs are read back by
 * resource name. Each pay call first stores an order through handleData. The request then reports
 * a result code through a main-looper Handler whose messages are copied into a list. The pay test
 * needs an init, and a visitor login before the codes that follow login.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.demo._29.DemoHost;
import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;
import com.galrelor.sdk.fusion.DefaultSdk;
import com.galrelor.sdk.fusion.LegacyJobsTest;
import com.galrelor.view.UpdataDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the legacy init and pay rest on: InitData's update branches and failures, PayRequest's result codes. */
@RunWith(RobolectricTestRunner.class)
public class LegacyInitPayRulesTest {
    private final DemoHost host = new DemoHost();
    /**
     * Holds what the last init reported: the success message, or "fail:" plus the failure message.
     */
    private final AtomicReference<String> heard = new AtomicReference<>();
    /**
     * Copies of the handler's messages in arrival order. request() reads the first one.
     */
    private final List<Message> codes = new ArrayList<>();
    private Handler handler;
    private Activity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles it once handleMessage returns,
                // which would clear its what and obj.
                codes.add(Message.obtain(msg));
            }
        };
    }

    @Test
    public void updateTypeTwoIsOptionalAnyOtherIsForcedAndUpdateOpensTheUrl() {
        String url = DemoHost.SERVER.baseUrl() + "page/update";
        try {
            // Update type "2" is optional. The later button is shown and init still reports
            // success. The update button opens the URL in a VIEW intent and dismisses the dialog.
            DemoHost.SERVER.setUpdate("99", url, "2");
            assertEquals("success", init());
            UpdataDialog optional = updateDialog();
            assertEquals(View.VISIBLE, view(optional, "next_button_updata").getVisibility());
            view(optional, "button_updata").performClick();
            Intent open = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(url, open.getDataString());
            assertFalse(optional.isShowing());

            // Any other type, here "1", forces the update, so init reports "update" and the later
            // button is gone.
            DemoHost.SERVER.setUpdate("99", url, "1");
            assertEquals("update", init());
            assertEquals(View.GONE, view(updateDialog(), "next_button_updata").getVisibility());
        } finally {
            DemoHost.SERVER.setUpdate("0", "", "0");
        }
    }

    @Test
    public void refusedInitOrUpdateToastsTheServersMessageAndFailsTheListener() {
        // Both a refused SdkInit and a refused SdkUpdate toast the server's message and call fail
        // with "fail". failNext hits one call only, so the second init gets past SdkInit.
        DemoHost.SERVER.failNext("Api/Common/SdkInit", "应用不存在");
        assertEquals("fail:fail", init());
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        DemoHost.SERVER.failNext("Api/Common/SdkUpdate", "版本信息错误");
        assertEquals("fail:fail", init());
        assertEquals("版本信息错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payRequestResultCodes() {
        init();
        // Before login, initRequest answers code 7 with the login prompt.
        order("5", "alipaywap");
        Message refused = request(() -> PayRequest.get().initRequest(null));
        assertEquals(7, refused.what);
        assertEquals("请先登录", refused.obj);

        // After a visitor login the same order gets code 6 with a PayConfig of four modes. Placing
        // it through CenterToPay gets code 8 with a pay URL.
        LegacyJobsTest.loginVisitor(host, game);
        order("5", "alipaywap");
        Message modes = request(() -> PayRequest.get().initRequest(null));
        assertEquals(6, modes.what);
        assertEquals(4, ((PayConfig) modes.obj).getPaylist().size());
        Message placed = request(() -> PayRequest.get().CenterToPayRequest(null));
        assertEquals(8, placed.what);
        assertTrue(((MsmPay) placed.obj).getPayurl().contains("pay?order="));
        // Each mode gets its own code: wechat with target 3 gets 18, SMS through
        // CentertoMSMPayRequest gets 21, and platform with target 2 gets 9 plus the balance
        // message.
        order("3", "wechat");
        assertEquals(18, request(() -> PayRequest.get().CenterToPayRequest(null)).what);
        order("1", "smspay");
        assertEquals(21, request(() -> PayRequest.get().CentertoMSMPayRequest(null)).what);
        order("2", "platform");
        Message platform = request(() -> PayRequest.get().CenterToPayRequest(null));
        assertEquals(9, platform.what);
        assertEquals("平台币余额不足", platform.obj);
    }

    /**
     * heard is cleared first, so the wait ends on this call's answer and not the previous one.
     */
    private String init() {
        heard.set(null);
        DefaultSdk.getInstance().init(game, new InitListener() {
            public void Success(String msg) { heard.set(msg); }
            public void fail(String msg) { heard.set("fail:" + msg); }
        });
        host.await(() -> heard.get() != null);
        return heard.get();
    }

    private UpdataDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdataDialog && dialog.isShowing());
        return (UpdataDialog) dialog;
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(AppConfig.resourceId(game, id, "id"));
    }

    private void order(String payTarget, String payChar) {
        // Stores the order with the current app and user, and results go to the test handler. Only
        // the pay target and mode vary between calls.
        PayRequest.get().handleData(game, AppConfig.appId, AppConfig.appKey, "csaz", "g-9", AppConfig.uid, "6",
                payTarget, payChar, "1", "", "60钻石", "0", "勇者", "10", AppConfig.uid, "r1", "", handler);
    }

    /**
     * Clears earlier messages, runs the call, and waits for the first message it produces.
     */
    private Message request(Runnable call) {
        codes.clear();
        call.run();
        host.await(() -> !codes.isEmpty());
        return codes.get(0);
    }
}
