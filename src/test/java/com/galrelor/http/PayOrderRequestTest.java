/*
 * Checks the order map that RetrofitApiRequest builds for CenterToPay by overriding pay so that it
 * keeps the map instead of sending it. DeviceInfo is set up with a real activity first. commonPay
 * is called with a PayParams and a pay mode. The captured map must hold the game's fields under
 * their wire keys, the session values from AppConfig, and a sign over everything else. platformPay
 * is then checked for its own fixed mode pair.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/** The CenterToPay order: the game's pay params, the mode, the session, and a sign over all of them. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderRequestTest {

    @Test
    public void orderCarriesParamsAndModeAndIsSignedOverEverythingSent() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo.getInstance().init(game);
        // A one-slot array lets the anonymous subclass store the map. A captured local must be
        // effectively final, but its element can still change.
        Map<String, String>[] sent = new Map[1];
        RetrofitApiRequest request = new RetrofitApiRequest() {
            @Override
            public void pay(Context context, Map<String, String> params, HttpRequestListener listener) {
                sent[0] = params;
            }
        };
        PayParams p = new PayParams();
        p.orderId = "bill7";
        p.amount = "6";
        p.subject = "钻石";
        p.serverId = "2";
        p.extraInfo = "ext";
        p.roleId = "r1";
        p.roleName = "小李";
        p.roleLevel = "9";

        request.commonPay(game, p, "wechat", null);
        Map<String, String> order = sent[0];
        // The mode string travels as paychar, and commonPay sets paytarget to 5 for wechat. The
        // remaining values are the PayParams fields under lower-case keys.
        assertEquals("wechat 5 bill7 6 钻石 2 ext r1 小李 9", String.join(" ", order.get("paychar"),
                order.get("paytarget"), order.get("billno"), order.get("amount"), order.get("subject"),
                order.get("serverid"), order.get("extrainfo"), order.get("roleid"), order.get("rolename"),
                order.get("rolelevel")));
        assertEquals(AppConfig.uid, order.get("uid"));
        assertEquals(AppConfig.sessionId, order.get("sessid"));
        assertEquals(AppConfig.token, order.get("token"));
        // This rebuilds the sign: TreeMap orders the keys alphabetically, sign itself is dropped,
        // and the values are joined in that order with appKey appended before the MD5 is taken.
        TreeMap<String, String> signed = new TreeMap<>(order);
        signed.remove("sign");
        assertEquals(SecurityUtils.getMD5Str(String.join("", signed.values()) + AppConfig.appKey), order.get("sign"));

        // The second call overwrites sent[0], so only the platformPay map is read from here on.
        request.platformPay(game, p, null);
        assertEquals("platform 2", sent[0].get("paychar") + " " + sent[0].get("paytarget"));
    }
}
