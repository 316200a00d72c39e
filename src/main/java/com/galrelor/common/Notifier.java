/*
 * Reports SDK outcomes (init, login, pay, exit, share and account switching) to the host by
 * posting messages to EJYXApi.handler. Each outcome method builds a result object with a
 * ResultCode and a message, then hands it to the matching xxxResult method, which calls
 * sendMessage. No-argument variants fetch default text by key from WrapStringUtil and delegate to
 * the String overload. Login and pay also write shared flags in AppConfig before posting, and the
 * login result reads the session id that AppConfig.init stored.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;

import com.galrelor.common.EJYXApi.ResultCode;
import com.galrelor.config.AppConfig;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.utils.WrapStringUtil;

/**
 * @Description 回调通知
 */
public class Notifier {
    /**
     * The holder idiom creates INSTANCE only on the first getInstance call, and JVM class
     * initialization guarantees that happens exactly once, even across threads.
     */
    private static class Holder {
        private static final Notifier INSTANCE = new Notifier();
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    private Notifier() {
    }

    /**
     * 发送消息
     */
    public void sendMessage(int what, Object obj) {
        // Every callback in this class funnels through here, so EJYXApi.handler must be non-null
        // before any notification. Delivery happens on whatever thread that handler's looper runs,
        // not on the caller's thread.
        EJYXApi.handler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * 初始化回调
     */
    public void initResult(InitResult result) {
        sendMessage(EJYXApi.HANDLER_INIT_RESULT, result);
    }

    public void initSuccess() {
        initSuccess(WrapStringUtil.getString("ej_msg_init_success"));
    }

    public void initSuccess(String msg) {
        InitResult result = new InitResult();
        result.setResultCode(ResultCode.INIT_SUCCESS);
        result.setMsg(msg);
        initResult(result);
    }

    public void initFailure() {
        initFailure(WrapStringUtil.getString("ej_msg_init_failure"));
    }

    public void initFailure(String msg) {
        InitResult result = new InitResult();
        result.setResultCode(ResultCode.INIT_FAILURE);
        result.setMsg(msg);
        initResult(result);
    }

    /**
     * 登录回调
     *
     * @param data 成功时为RequestResult，失败时为String，取消为null
     */
    public void loginResult(int resultCode, Object data) {
        // The LoginResult is posted whether or not a branch fills it. An unknown resultCode sends
        // an empty result.
        LoginResult result = new LoginResult();
        switch (resultCode) {
            case ResultCode.LOGIN_SUCCESS: // 登录成功
                // The float-window flag is set for every LOGIN_SUCCESS before the type check. If
                // data is not a RequestResult, the flag still becomes true and the posted result
                // has no fields set.
                AppConfig.isShowFloatWindow = true;
                if (data instanceof RequestResult) {
                    RequestResult requestResult = (RequestResult) data;
                    // Precondition: the RequestResult payload must be a LoginInfo, otherwise this
                    // cast throws ClassCastException.
                    LoginInfo info = (LoginInfo) requestResult.getData();
                    result.setResultCode(resultCode);
                    result.setMsg(requestResult.getMsg());
                    result.setTime(info.getTime());
                    result.setGameToken(info.getGameToken());
                    result.setUid(info.getUid());
                    // The session id comes from AppConfig.sessionId, which AppConfig.init fills
                    // from the init response, not from this login response.
                    result.setSessionId(AppConfig.sessionId);
                }
                break;
            case ResultCode.LOGIN_FAILURE: // 登录失败
                result.setResultCode(resultCode);
                // data must be non-null here because toString is called on it. The no-argument
                // loginFailure supplies default text.
                result.setMsg(data.toString());
                break;
            case ResultCode.LOGIN_CANCEL: // 登录取消
                result.setResultCode(resultCode);
                result.setMsg(WrapStringUtil.getString("ej_msg_login_cancel"));
                break;
        }
        sendMessage(EJYXApi.HANDLER_LOGIN_RESULT, result);
    }

    public void loginSuccess(Object object) {
        loginResult(ResultCode.LOGIN_SUCCESS, object);
    }

    public void loginFailure() {
        loginFailure(WrapStringUtil.getString("ej_msg_login_failure"));
    }

    public void loginFailure(String msg) {
        loginResult(ResultCode.LOGIN_FAILURE, msg);
    }

    public void loginCancel() {
        // null is passed because the cancel branch never reads data and uses fixed text instead.
        loginResult(ResultCode.LOGIN_CANCEL, null);
    }

    /**
     * 支付回调
     */
    public void payResult(PayResult result) {
        // Success, failure and cancel all pass through this method, so AppConfig.isPay is cleared
        // before any pay message is posted.
        AppConfig.isPay = false;
        sendMessage(EJYXApi.HANDLER_PAY_RESULT, result);
    }

    public void paySuccess() {
        paySuccess(WrapStringUtil.getString("ej_msg_pay_success"));
    }

    public void paySuccess(String msg) {
        PayResult result = new PayResult();
        result.setResultCode(ResultCode.PAY_SUCCESS);
        result.setMsg(msg);
        payResult(result);
    }

    public void payFailure() {
        payFailure(WrapStringUtil.getString("ej_msg_pay_failure"));
    }

    public void payFailure(String msg) {
        PayResult result = new PayResult();
        result.setResultCode(ResultCode.PAY_FAILURE);
        result.setMsg(msg);
        payResult(result);
    }

    public void payCancel() {
        PayResult result = new PayResult();
        result.setResultCode(ResultCode.PAY_CANCEL);
        result.setMsg(WrapStringUtil.getString("ej_msg_pay_cancel"));
        payResult(result);
    }

    /**
     * 注销回调
     */
    public void exitResult(ExitResult result) {
        sendMessage(EJYXApi.HANDLER_EXIT_RESULT, result);
    }

    /**
     * Exit success and cancel have no String overload, so they always carry the default text.
     */
    public void exitSuccess() {
        ExitResult result = new ExitResult();
        result.setResultCode(ResultCode.EXIT_SUCCESS);
        result.setMsg(WrapStringUtil.getString("ej_msg_exit_success"));
        exitResult(result);
    }

    public void exitFailure() {
        exitFailure(WrapStringUtil.getString("ej_msg_exit_failure"));
    }

    public void exitFailure(String msg) {
        ExitResult result = new ExitResult();
        result.setResultCode(ResultCode.EXIT_FAILURE);
        result.setMsg(msg);
        exitResult(result);
    }

    public void exitCancel() {
        ExitResult result = new ExitResult();
        result.setResultCode(ResultCode.EXIT_CANCEL);
        result.setMsg(WrapStringUtil.getString("ej_msg_exit_cancel"));
        exitResult(result);
    }

    /**
     * 不支持切换账号
     */
    public void notSupportSwitchAccount(Context context) {
        // The Context itself becomes the message object. No result object is built for this case
        // or for switchAccount.
        sendMessage(EJYXApi.HANDLER_NOT_SUPPORT_SWITCH_ACCOUNT, context);
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        sendMessage(EJYXApi.HANDLER_SWITCH_ACCOUNT, activity);
    }

    /**
     * 分享
     */
    public void shareResult(ShareResult result) {
        sendMessage(EJYXApi.HANDLER_SHARE_RESULT, result);
    }

    public void shareSuccess() {
        ShareResult result = new ShareResult();
        result.setResultCode(ResultCode.SHARE_SUCCESS);
        result.setMsg(WrapStringUtil.getString("ej_msg_share_success"));
        shareResult(result);
    }

    public void shareFailure(String msg) {
        ShareResult result = new ShareResult();
        result.setResultCode(ResultCode.SHARE_FAILURE);
        result.setMsg(msg);
        shareResult(result);
    }

    public void shareFailure() {
        shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
    }

    public void shareCancel() {
        ShareResult result = new ShareResult();
        result.setResultCode(ResultCode.SHARE_CANCEL);
        result.setMsg(WrapStringUtil.getString("ej_msg_share_cancel"));
        shareResult(result);
    }
}
