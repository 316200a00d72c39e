/*
 * Pins the JSON keys that JSONParse reads for each legacy reply and how it fills fields a reply
 * leaves out. Also checks that ApiRequestFactory sends the parameters with a sign by POST or by
 * GET. Replies are built by ok, which wraps the data object in a successful result envelope.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrelor.config.AppConfig;
import com.galrelor.model.InitMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;
import com.galrelor.model.UpdateApp;
import com.galrelor.sdk.fusion.entity.FusionPay;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the legacy requests rest on: JSONParse's reading of replies, ApiRequestFactory's signed request. */
@RunWith(RobolectricTestRunner.class)
public class LegacyParseRulesTest {

    @Test
    public void parsersReadTheServersKeys() throws JSONException {
        // Several server keys differ from their getters: agree feeds the terms of service, and
        // service and tuijian feed the two URLs.
        InitMsg init = (InitMsg) JSONParse.parseInitMsg(ok("{\"token\":\"t\",\"sessid\":\"s\",\"agree\":\"terms\"}"));
        assertEquals("t", init.getToken());
        assertEquals("terms", init.getTermsofservice());
        LoginMessage login = (LoginMessage) JSONParse.parseRegister(
                ok("{\"uid\":\"7\",\"service\":\"cs\",\"tuijian\":\"rec\",\"accountId\":\"c42\"}"));
        assertEquals("7", login.getUid());
        assertEquals("cs", login.getServiceurl());
        assertEquals("rec", login.getTuijianurl());
        assertEquals("c42", login.getAccountId());
        // Besides returning the config, parseGetPay stores purl in the static
        // AppConfig.platformPayUrl, which is checked below.
        PayConfig pay = (PayConfig) JSONParse.parseGetPay(ok("{\"purl\":\"coins\",\"paylist\":[{\"paychar\":"
                + "\"wechat\",\"payname\":\"微信\"}],\"reward\":[{\"amount\":6,\"award\":0.5}]}"));
        assertEquals("wechat", pay.getPaylist().get(0).getPaychar());
        assertEquals(0.5, pay.getReward().get(0).getAward(), 0);
        assertEquals("coins", AppConfig.platformPayUrl);
        // PayUrl is read under its capitalised key, and oid comes from the nested extinfo object.
        MsmPay order = (MsmPay) JSONParse.parseCenteMsmPay(ok("{\"PayUrl\":\"u\",\"Billno\":\"1\",\"extinfo\":{\"oid\":\"1\"}}"));
        assertEquals("u", order.getPayurl());
        assertEquals("1", order.getOid());
        FusionPay fusion = (FusionPay) JSONParse.parseFusionpay(ok("{\"orderid\":\"3\",\"payself\":\"1\",\"order_sign\":\"x\"}"));
        assertEquals("1", fusion.getPayself());
        assertEquals("x", fusion.getOrderSign());
        UpdateApp update = (UpdateApp) JSONParse.parseUpdateApp(ok("{\"newversion\":true,\"updatetype\":\"2\"}"));
        assertTrue(update.getNewversion());
        assertEquals("2", update.getUpdatetype());
    }

    @Test
    public void partialRepliesKeepResultAndMessageAndDefaultTheRest() throws JSONException {
        // A refused reply is still parsed, keeping result false and its msg.
        InitMsg refused = (InitMsg) JSONParse.parseInitMsg("{\"result\":false,\"msg\":\"应用不存在\",\"data\":\"\"}");
        assertFalse(refused.isResult());
        assertEquals("应用不存在", refused.getMsg());
        assertFalse(((FusionPay) JSONParse.parseFusionpay("{\"result\":false,\"msg\":\"m\"}")).isResult());
        // Missing fields default to an empty string for uid and versionurl, but to null for the
        // order's oid and payurl.
        assertEquals("", ((LoginMessage) JSONParse.parseRegister(ok("{}"))).getUid());
        assertEquals("", ((UpdateApp) JSONParse.parseUpdateApp(ok("{\"updatetype\":\"1\"}"))).getVersionurl());
        MsmPay noExtinfo = (MsmPay) JSONParse.parseCenteMsmPay(ok("{\"PayUrl\":\"u\"}"));
        assertEquals("u", noExtinfo.getPayurl());
        assertNull(noExtinfo.getOid());
        assertNull(((MsmPay) JSONParse.parseCenteMsmPay("{\"result\":true}")).getPayurl());
        // updatetype is the missing key shown to throw, so parseUpdateApp needs it in a successful
        // reply.
        try {
            JSONParse.parseUpdateApp(ok("{\"newversion\":true}"));
            throw new AssertionError("updatetype is required");
        } catch (JSONException expected) {
            // a successful update reply must carry updatetype
        }
    }

    @Test
    public void requestIsPostedWithItsParametersAndTheirSign() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", 2);
        params.put("appid", "1");
        params.put("ver", "3");
        // The last argument is the signing key, and the method string picks POST or GET.
        HttpUriRequest post = ApiRequestFactory.getRequest("http://127.0.0.1/Api/Common/SdkInit", "post", params, "key");
        assertEquals("POST", post.getMethod());
        Map<String, String> form = new HashMap<>();
        for (NameValuePair pair : URLEncodedUtils.parse(((HttpEntityEnclosingRequestBase) post).getEntity())) {
            form.put(pair.getName(), pair.getValue());
        }
        assertEquals("2", form.get("uid"));
        // A fixed expected sign for these three parameters and this key pins the signing rule.
        assertEquals("8a1f9dfe2cfd6a04c1d24a358563e45f", form.get("sign"));
        // The sign goes into the request only, and the caller's map is left without it.
        assertFalse(params.containsKey("sign"));

        URI get = ApiRequestFactory.getRequest("http://127.0.0.1/Api/x", "get", params, "key").getURI();
        List<NameValuePair> query = URLEncodedUtils.parse(get, StandardCharsets.UTF_8);
        // A GET carries the three parameters plus sign in its query, four pairs in all.
        assertEquals(4, query.size());
        assertTrue(get.getQuery().contains("sign=8a1f9dfe2cfd6a04c1d24a358563e45f"));
    }

    private static String ok(String data) {
        // Wraps data in a result-true envelope so that each parser reaches its data branch.
        return "{\"result\":true,\"msg\":\"ok\",\"data\":" + data + "}";
    }
}
