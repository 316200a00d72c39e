/*
 * Pins the rules init depends on. ResponseParser picks the data type from the request URL. A reply
 * whose data is not an object keeps only its result and message. AppConfig.init turns the init
 * data into flags, and SignUtil signs a parameter map.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrelor.config.AppConfig;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rules that init rests on: reply typing by URL, the no-data branch, init flags, request signing. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void replyIsTypedByItsUrlAndInitFlagsNeedExactlyOne() {
        RequestResult<InitInfo> init = ResponseParser.getInstance().parseResponse(WebApi.getApiInit(),
                "{\"result\":true,\"msg\":\"ok\",\"data\":{\"qq\":\"9\",\"userfloat\":\"1\","
                        + "\"libaofloat\":\"true\",\"notautologin\":1}}");
        // Only the value "1" turns a float flag on: userfloat "1" is true, libaofloat "true" stays
        // false, and the absent customer-service flag is false. A JSON number 1 for notautologin
        // still turns auto-login off.
        AppConfig.init(init.getData());
        assertEquals("9", AppConfig.customerServiceQq);
        assertTrue(AppConfig.isShowFloatUser);
        assertFalse(AppConfig.isShowFloatGiftBag);
        assertFalse(AppConfig.isShowFloatCs);
        assertFalse(AppConfig.isAutoLogin);

        RequestResult<LoginInfo> login = ResponseParser.getInstance().parseResponse(WebApi.getApiLogin(),
                "{\"result\":true,\"msg\":\"ok\",\"data\":{\"uid\":\"7\"}}");
        assertEquals("7", login.getData().getUid());
    }

    @Test
    public void replyWithoutAnObjectKeepsResultAndMessageOnly() {
        // An empty string, an empty array and null in the data slot each parse without error and
        // leave getData null.
        for (String data : new String[]{"\"\"", "[]", "null"}) {
            RequestResult<Object> result = ResponseParser.getInstance().parseResponse(WebApi.getApiLogin(),
                    "{\"result\":false,\"msg\":\"密码错误\",\"data\":" + data + "}");
            assertFalse(result.isResult());
            assertEquals("密码错误", result.getMsg());
            assertNull(result.getData());
        }
    }

    @Test
    public void signIsMd5OfValuesSortedByKeyThenSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "2");
        params.put("appid", "1");
        params.put("ver", "3");
        // The keys sort to appid, uid, ver, so the values join to "123". Appending "key" gives
        // "123key", which is hashed, and the returned map carries the hash under sign.
        assertEquals("8a1f9dfe2cfd6a04c1d24a358563e45f", SignUtil.sign(params, "key").get("sign"));
        // An empty map yields null rather than a map.
        assertNull(SignUtil.sign(new HashMap<>(), "key"));
    }
}
