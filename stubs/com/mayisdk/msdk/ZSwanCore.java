// Stand-in for part of an outside game-SDK aggregator (its package cannot be had here); not the real library.
package com.mayisdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.result.LoginResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.utils.MetaUtil;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import java.util.HashMap;

/**
 * Stand-in for the outside game-SDK aggregator that the demo drives (its real package can't be had
 * here). It hands each call to {@link EJYXApi} and each result to {@link TgPlatFormListener},
 * with code 1 for success. appid and appkey come from the manifest meta-data of the same names.
 */
public class ZSwanCore {
    private static final ZSwanCore INSTANCE = new ZSwanCore();

    private Activity mActivity;
    private TgPlatFormListener mListener;
    private boolean mChangingAccount;

    public static ZSwanCore getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String unused, final TgPlatFormListener listener) {
        mActivity = activity;
        mListener = listener;
        InitParams params = new InitParams();
        params.appId = MetaUtil.getApplicationMetaValue(activity, "appid");
        params.appKey = MetaUtil.getApplicationMetaValue(activity, "appkey");
        params.isSwitchAccountAutoLogin = true;
        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", result.getUid());
                bundle.putString("token", result.getGameToken());
                bundle.putString("msg", result.getMsg());
                int code = result.getResultCode() == EJYXApi.ResultCode.LOGIN_SUCCESS ? 1 : 0;
                if (mChangingAccount) {
                    mChangingAccount = false;
                    mListener.ChangeAccountCallback(code, bundle);
                } else {
                    mListener.LoginCallback(code, bundle);
                }
            }

            @Override
            public void onSwitchAccount() {
                mChangingAccount = true;
            }
        });
        EJYXApi.init(activity, params, result -> {
            Bundle bundle = msgBundle(result.getMsg());
            bundle.putBoolean("isexit", true);
            listener.InitCallback(result.getResultCode() == EJYXApi.ResultCode.INIT_SUCCESS ? 1 : 0, bundle);
        });
    }

    public void login(Activity activity) {
        mActivity = activity;
        EJYXApi.login(activity);
    }

    public void pay(Activity activity, HashMap<String, String> info) {
        PayParams params = new PayParams();
        params.orderId = info.get("gameOrder");
        params.serverId = info.get("server");
        params.amount = info.get("money");
        params.subject = info.get("goodName");
        params.extraInfo = info.get("pext");
        params.roleId = info.get("roleid");
        params.roleName = info.get("rolename");
        params.roleLevel = info.get("roleLevel");
        EJYXApi.pay(activity, params, result -> mListener.payCallback(
                result.getResultCode() == EJYXApi.ResultCode.PAY_SUCCESS ? 1 : 0, msgBundle(result.getMsg())));
    }

    public void changeAccount(Activity activity) {
        EJYXApi.switchAccount(activity);
    }

    public void zhuxiao(Activity activity) {
        AppConfig.isShowFloatWindow = false;
        FloatWindowManager.getInstance().hide();
        FusionSdk.getInstance().logout();
        mListener.LoginOutCallback(1, new Bundle());
    }

    public void exitGame(Activity activity) {
        EJYXApi.exit(activity, result -> mListener.ExitCallback(
                result.getResultCode() == EJYXApi.ResultCode.EXIT_SUCCESS ? 1 : 0, msgBundle(result.getMsg())));
    }

    /** Reports a game event with the role's data; the event name becomes the role info's scene. */
    public void sendInfoAboutGame(String event, HashMap<String, String> info) {
        RoleInfo role = new RoleInfo();
        role.sceneId = event;
        role.zoneId = value(info, "serverId");
        role.zoneName = value(info, "serverName");
        role.roleId = value(info, "roleid");
        role.roleName = value(info, "rolename");
        role.roleLevel = value(info, "roleLevel");
        role.vipLevel = value(info, "vip");
        role.roleCreateTime = value(info, "roleCTime");
        role.roleLevelMTime = value(info, "roleLevelMTime");
        EJYXApi.uploadRoleInfo(mActivity, role);
    }

    public void showFolatcent() {
        FloatWindowManager.getInstance().show(mActivity);
    }

    public void onStart() {
    }

    public void onRestart() {
        EJYXApi.onRestart(mActivity);
    }

    public void onResume() {
        EJYXApi.onResume(mActivity);
    }

    public void onPause() {
        EJYXApi.onPause(mActivity);
    }

    public void onStop() {
        EJYXApi.onStop(mActivity);
    }

    public void onDestroy() {
        EJYXApi.onDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EJYXApi.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        EJYXApi.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    private static String value(HashMap<String, String> info, String key) {
        String value = info.get(key);
        return value == null ? "" : value;
    }

    private static Bundle msgBundle(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        return bundle;
    }
}
