/*
 * Runs pay through the logged-in demo and the official pay screen, then the cases where pay is
 * refused. The screen is checked for the account, the amount with its red price part, the
 * customer-service contacts and four pay modes. Choosing the first mode loads a page that is
 * fetched over HTTP and shows the order unpaid, and closing it reports success to the demo.
 * Refusals cover no login, init not done, and pay data of the wrong type.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.demo._29.DemoHost;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.channelsdk.R;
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

/** The demo's pay button, the pay screen, a web pay on the stand-in (never paid), and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    @Test
    public void demoPayShowsOrderAndModesOpensThePayPageAndReportsOnClose() throws Exception {
        DemoHost host = DemoHost.loggedIn();
        host.current().findViewById(R.id.sy_userregiseter_bt).performClick();
        EjPayActivity pay = host.awaitStarted(EjPayActivity.class).get();
        // Each label is fixed text followed by the matching AppConfig value.
        assertEquals("充值账号：" + AppConfig.userName, this.<TextView>view(pay, "ej_pay_account_tv").getText().toString());
        Spanned amount = (Spanned) this.<TextView>view(pay, "ej_pay_order_amount_tv").getText();
        assertEquals("订单金额：￥1", amount.toString());
        // The amount text carries one red span that starts at the currency sign.
        ForegroundColorSpan red = amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(amount.toString().indexOf('￥'), amount.getSpanStart(red));
        assertEquals("客服QQ：" + AppConfig.customerServiceQq, this.<TextView>view(pay, "ej_pay_cs_qq_tv").getText().toString());
        assertEquals("客服电话：" + AppConfig.customerServicePhone,
                this.<TextView>view(pay, "ej_pay_cs_phone_tv").getText().toString());
        GridView modes = view(pay, "ej_pay_mode_gv");
        assertEquals(4, modes.getCount());

        modes.getChildAt(0).performClick(); // 支付宝
        // The test waits until the web view is present before reading the URL it loaded.
        assertTrue(host.await(() -> pay.findViewById(ResIdUtil.getViewId(pay, "ej_pay_web_wv")) != null));
        String url = shadowOf(this.<WebView>view(pay, "ej_pay_web_wv")).getLastLoadedUrl();
        // Fetches the loaded page over HTTP to confirm it reports the order as not paid.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("状态：未支付"));
        }
        view(pay, "dialog_title_close_iv").performClick();
        assertTrue(host.awaitPrinted("支付成功")); // the SDK reports success on close; the server holds the truth
    }

    @Test
    public void payIsRefusedBeforeLoginBeforeInitAndForDataOtherThanPayParams() {
        DemoHost host = new DemoHost();
        host.launch();
        host.answerPermissions(true);
        assertTrue(host.awaitPrinted("初始化成功"));
        host.current().findViewById(R.id.sy_userregiseter_bt).performClick();
        assertTrue(host.awaitPrinted("支付失败"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // isInitSuccess is forced false for one pay call and restored in finally even if pay
        // throws, because FusionSdk is a singleton shared by later tests.
        boolean inited = FusionSdk.getInstance().isInitSuccess;
        FusionSdk.getInstance().isInitSuccess = false;
        AtomicReference<PayResult> result;
        try {
            result = host.pay();
        } finally {
            FusionSdk.getInstance().isInitSuccess = inited;
        }
        // The refusal arrives through the pay callback as PAY_FAILURE.
        host.await(() -> result.get() != null);
        assertEquals(EJYXApi.ResultCode.PAY_FAILURE, result.get().getResultCode());

        AtomicReference<String> refused = new AtomicReference<>();
        // Data other than PayParams is refused through onFailure. refused is read right away, so
        // the refusal arrives within the call.
        OfficialSdk.getInstance().pay(host.current(), "not pay params", new com.galrelor.sdk.listener.SdkPayCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String message) {
                refused.set(message);
            }

            @Override
            public void onCancel() {
            }
        });
        assertEquals("支付失败：支付参数错误", refused.get());
    }

    /**
     * Finds a view by resource name and casts it to the caller's expected type, so a wrong type
     * fails at the call site.
     */
    @SuppressWarnings("unchecked")
    private <V extends android.view.View> V view(android.app.Activity activity, String name) {
        return (V) activity.findViewById(ResIdUtil.getViewId(activity, name));
    }
}
