/*
 * Runs the SDK in channel mode, both through the demo host and through direct EJYXApi calls, with
 * ExampleChannelSdk as the channel. Before each test the shared channel singleton is reset, the
 * manifest meta-data is pointed at it, and a new ChannelSdkProxy is installed in FusionSdk. After
 * each test the official SDK, the meta-data, the server switches and the saved channel account are
 * put back. Tests cover init, login verification and saving, order mapping, the paySelf and
 * changeSdk switches, the pre-login screen, and how channel classes are found and made.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.demo._29.DemoHost;
import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.channelsdk.R;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.model.FusionPayParams;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Channel mode. The meta-data naming the channel is set for each test only, and a fresh
 * ChannelSdkProxy made from it is handed to FusionSdk; afterwards the official SDK is put back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {
    /**
     * The default channel login answer. Its uid u1 shows up in the saved account name.
     */
    private static final String LOGIN = "{\"uid\":\"u1\"}";
    /**
     * This is the Holder singleton, so its fields outlive each test and have to be reset in
     * useChannel.
     */
    private final ExampleChannelSdk channel = ExampleChannelSdk.getInstance();
    private final DemoHost host = new DemoHost();

    @Before
    public void useChannel() throws Exception {
        FusionSdk.getInstance(); // its choice (official) is made before the meta-data exists
        // Clears the answers and records a previous test left on the shared instance.
        channel.initFailure = null;
        channel.loginResult = LOGIN;
        channel.inits = 0;
        channel.payData = null;
        meta().putString(AppConfig.CHANNEL_SDK_METADATA_NAME, ExampleChannelSdk.class.getName());
        // The proxy is built after the meta-data is written, so it picks up the example channel
        // class.
        FusionSdk.getInstance().setRealSdk(newProxy());
    }

    @After
    public void restoreOfficialSdk() {
        // Restores plain official mode and removes the channel account, so no later test sees a
        // leftover last-login account.
        FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
        meta().remove(AppConfig.CHANNEL_SDK_METADATA_NAME);
        meta().remove(AppConfig.PRE_LOGIN_METADATA_NAME);
        DemoHost.SERVER.setChangeSdk("0");
        DemoHost.SERVER.setPaySelf("0");
        AccountManager.getDefault().removeAccount(RuntimeEnvironment.getApplication(), "ch" + AppConfig.agent + "_u1");
    }

    @Test
    public void demoInitRunsFusionInitThenTheChannel() {
        startDemo();
        assertEquals(1, channel.inits);
        assertFalse(AppConfig.sessionId.isEmpty());
    }

    @Test
    public void initFailuresReachTheGame() {
        startDemo();
        // failNext hits only the next FusionInit call, so the demo's own init above succeeded. The
        // server's message reaches the game unchanged.
        DemoHost.SERVER.failNext("Api/Common/FusionInit", "渠道未开通");
        assertEquals("渠道未开通", init().getMsg());
        // With the server answering normally, a channel init failure is reported as INIT_FAILURE
        // carrying the channel's own message.
        channel.initFailure = "渠道初始化失败";
        InitResult result = init();
        assertEquals(EJYXApi.ResultCode.INIT_FAILURE, result.getResultCode());
        assertEquals("渠道初始化失败", result.getMsg());
    }

    @Test
    public void changeSdkSwitchesLaterCallsToTheOfficialSdk() {
        // changeSdk "1" makes init skip the channel, so inits stays 0, and login opens the
        // official login screen. notautologin is reset in finally because the server is shared.
        DemoHost.SERVER.setChangeSdk("1");
        DemoHost.SERVER.setInitFlag("notautologin", "1");
        try {
            startDemo();
            assertEquals(0, channel.inits);
            host.demo.get().findViewById(R.id.loginBtn).performClick();
            Intent next = shadowOf(host.current()).getNextStartedActivity();
            assertEquals("com.galrelor.activity.EjLoginActivity", next.getComponent().getClassName());
        } finally {
            DemoHost.SERVER.setInitFlag("notautologin", "0");
        }
    }

    @Test
    public void demoLoginIsVerifiedByFusionLoginAndTheAccountSaved() {
        startDemo();
        host.demo.get().findViewById(R.id.loginBtn).performClick();
        // The channel's u1 result goes through fusion login. The saved account takes
        // AppConfig.uid, a name built from agent and u1, and a password of eight lower-case hex
        // digits.
        assertTrue(host.awaitPrinted("登陆成功"));
        Account saved = AccountManager.getDefault().getLastLoginAccount();
        assertEquals(AppConfig.uid, saved.getUid());
        assertEquals("ch" + AppConfig.agent + "_u1", saved.getUserName());
        assertTrue(saved.getPassword().matches("[0-9a-f]{8}"));
    }

    @Test
    public void verifiedChannelResultPassesAndAnythingElseIsAParameterError() {
        startDemo();
        // A RequestResult already holding LoginInfo counts as verified, and its uid 777 is used as
        // is. Any other type, here Integer 42, fails login with a parameter error naming the
        // value.
        RequestResult<LoginInfo> verified = new RequestResult<>();
        verified.setData(new Gson().fromJson("{\"uid\":\"777\",\"gametoken\":\"t\"}", LoginInfo.class));
        channel.loginResult = verified;
        assertEquals("777", login().getUid());
        channel.loginResult = 42;
        LoginResult result = login();
        assertEquals(EJYXApi.ResultCode.LOGIN_FAILURE, result.getResultCode());
        assertEquals("请求参数错误：loginResult is 42", result.getMsg());
    }

    @Test
    public void demoPayHandsTheServerOrderToTheChannelOnTheMainThread() {
        startDemo();
        host.demo.get().findViewById(R.id.loginBtn).performClick();
        assertTrue(host.awaitPrinted("登陆成功"));
        // The second button pays. The channel records the FusionPayParams and whether it ran on
        // the main looper, then answers onCancel, which the demo prints as a failure.
        host.demo.get().findViewById(R.id.sy_userregiseter_bt).performClick();
        assertTrue(host.awaitPrinted("支付失败"));
        assertTrue(channel.payData instanceof FusionPayParams);
        assertTrue(channel.paidOnMainThread);
    }

    @Test
    public void placedOrderMapsGameAndServerFieldsForTheChannel() {
        // The channel receives a FusionPayParams that pairs the server's bill number, pay URL,
        // agent and uid with the game's values copied field for field. For the generated code and
        // the two 32-character keys, only lengths are pinned.
        loggedIn();
        pay(params());
        FusionPayParams p = (FusionPayParams) channel.payData;
        assertEquals("0", p.getPaySelf());
        assertEquals(AppConfig.uid, p.getUid());
        assertEquals(p.getBillNo(), p.getOrderNumber());
        assertTrue(p.getPurl().endsWith("pay?order=" + p.getBillNo()));
        assertEquals(AppConfig.agent, p.getAgent());
        String[] game = {p.getCpBillId(), p.getAmount(), p.getExtraInfo(), p.getSubject(), p.getIsTest(),
                p.getServerId(), p.getRoleId(), p.getRoleName(), p.getRoleLevel()};
        String[] expected = {"bill-9", "6", "ext", "钻石", "0", "s2", "r3", "小李", "4"};
        assertEquals(String.join(",", expected), String.join(",", game));
        assertEquals("demo_6", p.getProductId());
        assertEquals(8, p.getAutoCode().length());
        assertEquals(32, p.getOrderSign().length());
        assertEquals(32, p.getAccessKey().length());
    }

    @Test
    public void paySelfPaysThroughTheOfficialSdkWithTheGamesParams() {
        loggedIn();
        // paySelf "1" sends pay to the official pay screen with the game's PayParams. The
        // channel's pay is never called, so payData stays null as set in useChannel.
        DemoHost.SERVER.setPaySelf("1");
        PayParams params = params();
        EJYXApi.pay(host.current(), params, result -> { });
        Intent next = host.awaitIntent(EjPayActivity.class);
        assertEquals("bill-9", ((PayParams) next.getParcelableExtra(EjPayActivity.EXTRA_PAY_PARAMS)).orderId);
        assertNull(channel.payData);
    }

    @Test
    public void preLoginScreenOpensForAResultAndChannelLoginClosesIt() {
        // With pre_login_class_name set, login starts that activity for a result. Building it runs
        // onCreate, which calls channelLogin, and the callback finishes the screen.
        meta().putString(AppConfig.PRE_LOGIN_METADATA_NAME, ExampleChannelSdk.PreLoginActivity.class.getName());
        startDemo();
        host.demo.get().findViewById(R.id.loginBtn).performClick();
        Intent intent = shadowOf(host.current()).getNextStartedActivityForResult().intent;
        assertEquals(ExampleChannelSdk.PreLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ExampleChannelSdk.PreLoginActivity.class, intent).setup().get();
        assertTrue(host.awaitPrinted("登陆成功"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unusableClassNamesLeaveTheOfficialSdkInCharge() throws Exception {
        // An empty name, a class that does not exist and a class that is not a channel SDK each
        // leave the proxy with no channel.
        for (String name : new String[]{"", "com.example.NoSuchChannel", "java.lang.String"}) {
            meta().putString(AppConfig.CHANNEL_SDK_METADATA_NAME, name);
            assertFalse(name, newProxy().isExistsPrincipal());
        }
    }

    @Test
    public void channelClassesLoadThroughTheirHolderOrTheirConstructor() throws Exception {
        // A class with a Holder yields its INSTANCE, the same object as the field. A class without
        // one is made with its constructor, and an unknown name gives null.
        assertSame(channel, ClazzUtil.newInstance(ExampleChannelSdk.class.getName()));
        Object plain = ClazzUtil.newInstance(ExampleChannelSdk.Plain.class.getName());
        assertTrue(plain instanceof ExampleChannelSdk.Plain);
        assertNull(ClazzUtil.newInstance("com.example.NoSuchChannel"));
        RequestResult<LoginInfo> verified = new RequestResult<>();
        channel.loginResult = verified;
        assertSame(verified, proxyLogin(newProxy()));   // the Holder's INSTANCE answered
        meta().putString(AppConfig.CHANNEL_SDK_METADATA_NAME, ExampleChannelSdk.Plain.class.getName());
        // A fresh proxy is made so that it reads the Plain name just written.
        ChannelSdkProxy proxy = newProxy();
        assertTrue(proxy.isExistsPrincipal());
        assertTrue(proxyLogin(proxy) instanceof String); // a new Plain, with no login result set
    }

    /**
     * Reaches Robolectric's mutable package info so meta-data can be added and removed at run
     * time. The assert requires the app's metaData bundle to exist.
     */
    private static Bundle meta() {
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        assertNotNull(meta);
        return meta;
    }

    /**
     * Makes a new proxy by class name through ClazzUtil, so each call sees the current meta-data.
     */
    private static ChannelSdkProxy newProxy() throws Exception {
        return (ChannelSdkProxy) ClazzUtil.newInstanceOfException(ChannelSdkProxy.class.getName());
    }

    private void startDemo() {
        host.launch();
        host.answerPermissions(true);
        assertTrue(host.awaitPrinted("初始化成功"));
    }

    private void loggedIn() {
        startDemo();
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, login().getResultCode());
    }

    /**
     * Calls init again with the demo's app id and key. The AtomicReference holds the callback's
     * result while host.await polls for it.
     */
    private InitResult init() {
        AtomicReference<InitResult> result = new AtomicReference<>();
        InitParams params = new InitParams();
        params.appId = "demo";
        params.appKey = "demokey";
        EJYXApi.init(host.current(), params, result::set);
        assertTrue(host.await(() -> result.get() != null));
        return result.get();
    }

    /**
     * A fresh account callback is registered before each login, so only this call's result is
     * caught.
     */
    private LoginResult login() {
        AtomicReference<LoginResult> result = new AtomicReference<>();
        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult r) {
                result.set(r);
            }

            @Override
            public void onSwitchAccount() {
            }
        });
        EJYXApi.login(host.current());
        assertTrue(host.await(() -> result.get() != null));
        return result.get();
    }

    private PayResult pay(PayParams params) {
        AtomicReference<PayResult> result = new AtomicReference<>();
        EJYXApi.pay(host.current(), params, result::set);
        assertTrue(host.await(() -> result.get() != null));
        return result.get();
    }

    /**
     * The result is read right after login returns, so only a callback made inside the call is
     * seen, as with the example channel's immediate answer. onCancel leaves null.
     */
    private static Object proxyLogin(ChannelSdkProxy proxy) {
        AtomicReference<Object> result = new AtomicReference<>();
        proxy.login(RuntimeEnvironment.getApplication(), new SdkLoginCallback() {
            @Override
            public void onSuccess(Object data) {
                result.set(data);
            }

            @Override
            public void onFailure(String message) {
                result.set(message);
            }

            @Override
            public void onCancel() {
            }
        });
        return result.get();
    }

    private static PayParams params() {
        PayParams params = new PayParams();
        params.orderId = "bill-9";
        params.amount = "6";
        params.extraInfo = "ext";
        params.subject = "钻石";
        params.isTest = "0";
        params.serverId = "s2";
        params.roleId = "r3";
        params.roleName = "小李";
        params.roleLevel = "4";
        return params;
    }
}
