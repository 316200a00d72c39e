/*
 * Drives the pay flow against DemoHost's server and makes the GetPay call fail in four ways. Each
 * time it checks the PayResult the game receives.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.demo._29.DemoHost;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.model.result.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** GetPay refused, unreachable, without a body, or without a pay config: the game hears of a failure. */
@RunWith(RobolectricTestRunner.class)
public class PayRequesterTest {

    @Test
    public void serverNetworkAndMissingConfigFailuresReachTheGame() {
        DemoHost host = DemoHost.loggedIn();

        // A refusal passes the server's message both to the game and to a toast.
        DemoHost.SERVER.failNext("Api/Member/GetPay", "支付未开通");
        assertFailure(host, host.pay(), "支付未开通");
        assertEquals("支付未开通", ShadowToast.getTextOfLatestToast());

        // A broken connection and a reply without content both give the same generic network
        // message.
        DemoHost.SERVER.breakNext("Api/Member/GetPay");
        assertFailure(host, host.pay(), "网络连接失败，请检查网络");

        DemoHost.SERVER.noContentNext("Api/Member/GetPay");
        assertFailure(host, host.pay(), "网络连接失败，请检查网络");

        // An empty reply still opens the pay screen, which then finishes because no pay config is
        // found.
        DemoHost.SERVER.emptyNext("Api/Member/GetPay");
        AtomicReference<PayResult> noConfig = host.pay();
        EjPayActivity screen = host.awaitStarted(EjPayActivity.class).get();
        assertFailure(host, noConfig, "获取支付方式失败");
        assertTrue(screen.isFinishing());
    }

    private static void assertFailure(DemoHost host, AtomicReference<PayResult> result, String msg) {
        // The assertion fails if host.await gives up before the pay callback stores a result.
        assertTrue(host.await(() -> result.get() != null));
        assertEquals(EJYXApi.ResultCode.PAY_FAILURE, result.get().getResultCode());
        assertEquals(msg, result.get().getMsg());
    }
}
