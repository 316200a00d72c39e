/*
 * Checks that init fails with the network-error text when the server no longer answers. The demo
 * first finishes its own init normally, then the shared server is stopped, and EJYXApi.init is
 * called again with a fresh result holder.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;

import com.demo._29.DemoHost;
import com.galrelor.common.EJYXApi;
import com.galrelor.model.InitParams;
import com.galrelor.model.result.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Init's network error path; in a JVM of its own (surefire forks per class), as it stops the server. */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest {

    @Test
    public void unreachableServerFailsInitWithTheNetworkText() {
        DemoHost host = new DemoHost();
        host.launch();
        host.answerPermissions(true);
        // The shorter text matches any init message the demo prints, so the wait ends however the
        // first init turns out.
        host.awaitPrinted("初始化");
        DemoHost.SERVER.stop();
        AtomicReference<InitResult> result = new AtomicReference<>();
        InitParams params = new InitParams();
        params.appId = "demo";
        params.appKey = "demokey";
        EJYXApi.init(host.current(), params, result::set);
        // If no result arrives within 10 s, result.get() stays null and the assertions below throw
        // instead of failing cleanly.
        host.await(() -> result.get() != null);
        assertEquals(EJYXApi.ResultCode.INIT_FAILURE, result.get().getResultCode());
        assertEquals("网络连接失败，请检查网络", result.get().getMsg());
    }
}
