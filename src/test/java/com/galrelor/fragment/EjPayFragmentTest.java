/*
 * Checks the pay screen's mode grid against DemoHost's server. A click places an order for the
 * picked mode, SMS is refused, a refused order falls back to platform pay, and closing early
 * cancels. Each case starts a pay from a logged-in host, waits for EjPayActivity and clicks a grid
 * child by position.
 */
package com.galrelor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.demo._29.DemoHost;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.result.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The pay screen: which request each pay mode makes, a refused order, and closing before a pick. */
@RunWith(RobolectricTestRunner.class)
public class EjPayFragmentTest {
    /**
     * Grid child positions of the modes in the pay list that DemoHost's server sends, in that
     * list's order.
     */
    private static final int WECHAT = 1, PLATFORM = 2, SMS = 3; // the stand-in's mode order

    @Test
    public void onItemClickPlacesAnOrderForItsModePlatformCoinsOrRefusesSms() throws Exception {
        DemoHost host = DemoHost.loggedIn();
        AtomicReference<PayResult> result = host.pay();
        EjPayActivity pay = pickMode(host, WECHAT);
        assertTrue(host.await(() -> pay.findViewById(ResIdUtil.getViewId(pay, "ej_pay_web_wv")) != null));
        WebView web = pay.findViewById(ResIdUtil.getViewId(pay, "ej_pay_web_wv"));
        // The web view's last URL is fetched again to check that the order page names the wechat
        // mode.
        try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("支付方式：wechat"));
        }

        // The earlier result is replaced, and the SMS pick must leave this new one unset.
        result = host.pay();
        EjPayActivity sms = pickMode(host, SMS);
        host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂不支持短信支付", ShadowToast.getTextOfLatestToast());
        // An SMS pick only toasts: the screen stays open and the game gets no result.
        assertFalse(sms.isFinishing());
        assertNull(result.get());

        AtomicReference<PayResult> platform = host.pay();
        pickMode(host, PLATFORM);
        assertTrue(host.await(() -> platform.get() != null));
        // A platform-coin pick needs no web page; the server's refusal arrives as the result
        // message.
        assertEquals("平台币余额不足", platform.get().getMsg()); // the stand-in's answer to paytarget 2
    }

    @Test
    public void refusedOrderOpensPlatformPayAndFailsClosingBeforeAPickCancels() {
        DemoHost host = DemoHost.loggedIn();
        DemoHost.SERVER.failNext("Api/Member/CenterToPay", "订单号重复");
        AtomicReference<PayResult> refused = host.pay();
        EjPayActivity pay = pickMode(host, WECHAT);
        assertTrue(host.await(() -> refused.get() != null));
        assertEquals(EJYXApi.ResultCode.PAY_FAILURE, refused.get().getResultCode());
        assertEquals("订单号重复", refused.get().getMsg());
        assertEquals("订单号重复", ShadowToast.getTextOfLatestToast());
        // A refused order opens the platform pay URL in a view intent and closes the pay screen.
        Intent platformPay = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, platformPay.getAction());
        assertEquals(AppConfig.platformPayUrl, platformPay.getDataString());
        assertTrue(pay.isFinishing());

        AtomicReference<PayResult> closed = host.pay();
        EjPayActivity screen = host.awaitStarted(EjPayActivity.class).get();
        // Closing before any mode is picked reports PAY_CANCEL, not a failure.
        screen.findViewById(ResIdUtil.getViewId(screen, "dialog_title_close_iv")).performClick();
        assertTrue(host.await(() -> closed.get() != null));
        assertEquals(EJYXApi.ResultCode.PAY_CANCEL, closed.get().getResultCode());
        assertTrue(screen.isFinishing());
    }

    private static EjPayActivity pickMode(DemoHost host, int position) {
        EjPayActivity pay = host.awaitStarted(EjPayActivity.class).get();
        GridView modes = pay.findViewById(ResIdUtil.getViewId(pay, "ej_pay_mode_gv"));
        modes.getChildAt(position).performClick();
        return pay;
    }
}
