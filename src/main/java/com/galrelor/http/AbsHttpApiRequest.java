/*
 * Builds the parameter map for each account, login, payment, role, logout and update call. It
 * signs the map with AppConfig.appKey through SignUtil.sign and hands the result to a same-named
 * overload. Most calls first post a progress dialog to the main thread through start() and wrap
 * the caller's listener in ProgressHttpListener. Each callback of that wrapper posts end() to
 * dismiss the dialog before forwarding the result. Every request of an instance shares the one
 * dialog field. Shared fields are read from AppConfig and the DeviceInfo singleton when the call
 * is made, so the session id, token and uid must already be set for calls that send them.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsHttpApiRequest implements ApiRequest, UltimatelyApiRequest {

    /**
     * 设备类型
     */
    private static final String DEVICE = "1";

    /**
     * 接口判断标识
     */
    private static final String SMS_TYPE_PHONE_REGISTER = "1";

    /**
     * 平台支付方式
     */
    private static final String PAY_TARGET_PLATFORM = "2";

    /**
     * 游戏自定义（短信、运营商SDK等）支付方式
     */
    private static final String PAY_TARGET_GAME = "5";

    /**
     * Read and written only inside Runnables posted to the main looper, so start() and end() never
     * touch it at the same time. It holds the dialog from the most recent start(), or null before
     * the first one.
     */
    private CommonProgressDialog mProgressDialog;

    @Override
    public void initConfig(final Context context, final HttpRequestListener listener) {
        // Showing the dialog is queued before the map is built. The ProgressHttpListener passed
        // below posts its dismissal once any callback arrives.
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("imei", DeviceInfo.getInstance().getImei());
        params.put("screen", DeviceInfo.getInstance().getDeviceScreen());
        params.put("serial", DeviceInfo.getInstance().getSerialId());
        params.put("mobile", DeviceInfo.getInstance().getNativePhoneNumber());
        params.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());
        // The current time in milliseconds as a decimal string. It is read separately in every
        // method, so each request gets the value of the moment it was built.
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sysversion", DeviceInfo.getInstance().getSystemVer());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("model", DeviceInfo.getInstance().getModel());
        params.put("imsi", DeviceInfo.getInstance().getImsi());
        params.put("mac", DeviceInfo.getInstance().getMac());
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("iscrack", "1");// 是否越狱
        params.put("ua", "");

        // The signed result goes to the three-argument overload, with the caller's listener
        // wrapped so the dialog closes on success, failure or error.
        initConfig(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }
    //融合初始化
    @Override
    public void fusionInit(final Context context, final HttpRequestListener listener) {

        // Sends the same device fields as initConfig, but it shows no progress dialog and passes
        // the listener unwrapped, so the caller gets callbacks directly and nothing is dismissed.
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("imei", DeviceInfo.getInstance().getImei());
        params.put("screen", DeviceInfo.getInstance().getDeviceScreen());
        params.put("serial", DeviceInfo.getInstance().getSerialId());
        params.put("mobile", DeviceInfo.getInstance().getNativePhoneNumber());
        params.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sysversion", DeviceInfo.getInstance().getSystemVer());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("model", DeviceInfo.getInstance().getModel());
        params.put("imsi", DeviceInfo.getInstance().getImsi());
        params.put("mac", DeviceInfo.getInstance().getMac());
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("iscrack", "1");// 是否越狱
        params.put("ua", "");

       fusionInit(context, SignUtil.sign(params, AppConfig.appKey), listener);
    }
    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        // Sends no device identity fields, only app and version data plus the session id and
        // token. Like fusionInit, it shows no dialog and forwards the listener as is.
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);

        checkUpdate(context, SignUtil.sign(params, AppConfig.appKey), listener);
    }

    @Override
    public void getVerifyCode(Context context, String phoneNumber, HttpRequestListener listener) {
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        params.put("mobile", phoneNumber);
        // The type is fixed to SMS_TYPE_PHONE_REGISTER, so every code requested through this
        // method is of the phone-registration kind.
        params.put("type", SMS_TYPE_PHONE_REGISTER);

        getVerifyCode(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }

    /**
     * 包含手机号注册、帐号注册、游客注册
     */
    private void register(Context context, String account, String password, String verifyCode, String visitor, HttpRequestListener listener) {
        // The three public register variants differ only in which of uname, password, verifycode
        // and visitor they fill. Unused fields are sent as empty strings rather than left out, so
        // the signed key set is the same for every variant.
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        params.put("uname", account);
        params.put("password", password);
        params.put("verifycode", verifyCode);
        params.put("visitor", visitor);

        register(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }

    @Override
    public void phoneRegister(Context context, String phoneNumber, String verifyCode, HttpRequestListener listener) {
        // The phone number is sent as uname and the code as verifycode, while password and visitor
        // are empty.
        register(context, phoneNumber, "", verifyCode, "", listener);
    }

    @Override
    public void accountRegister(Context context, String username, String password, HttpRequestListener listener) {
        // The username and password are filled, while verifycode and visitor are empty.
        register(context, username, password, "", "", listener);
    }

    @Override
    public void getVisitorAccount(Context context, HttpRequestListener listener) {
        // Only visitor is set, to "1", and uname, password and verifycode are all empty.
        register(context, "", "", "", "1", listener);
    }

    @Override
    public void phoneLogin(Context context, String username, String password, HttpRequestListener listener) {
        // Delegates unchanged, so a phone login sends the number as uname and produces exactly the
        // same request as an account login.
        accountLogin(context, username, password, listener);
    }

    @Override
    public void accountLogin(Context context, String username, String password, HttpRequestListener listener) {
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        params.put("uname", username);
        params.put("password", password);

        // The signed map goes to the overload named login, not to an accountLogin overload.
        login(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }

    @Override
    public void fbLogin(Context context, String fbUserId, HttpRequestListener listener) {
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        params.put("userid", fbUserId);

        fbLogin(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }
    //融合的登入校验接口
    @Override
    public void fusionLoginVerify(Context context, String sdkInfo, HttpRequestListener listener) {
        start(context);
        // Wraps the single JSON object in a one-element array before it is sent as verinfo. For
        // example, {"k":"v"} becomes [{"k":"v"}].
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject(sdkInfo));
            sdkInfo = array.toString();
        } catch (JSONException e) {
            Logger.e(e);
        }

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        params.put("verinfo", sdkInfo);

        fusionLoginVerify(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }

    @Override
    public void getPayConfig(Context context, HttpRequestListener listener) {
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        // Config is requested with platform set to PAY_TARGET_GAME.
        params.put("platform", PAY_TARGET_GAME);
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);

        getPayConfig(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }
    //公共支付
    @Override
    public void pay(Context context, PayParams payParams, String payChar, String payTarget, HttpRequestListener listener) {
        // The PayParams fields are copied into the map without checks, uid comes from AppConfig
        // and pwd is always empty. The caller picks paytarget and paychar, and commonPay and
        // platformPay are the two fixed variants below.
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        params.put("uid", AppConfig.uid);
        params.put("amount", payParams.amount);
        params.put("paytarget", payTarget);
        params.put("paychar", payChar);
        params.put("pwd", "");
        params.put("billno", payParams.orderId);
        params.put("extrainfo", payParams.extraInfo);
        params.put("subject", payParams.subject);
        params.put("serverid", payParams.serverId);
        params.put("istest", payParams.isTest);
        params.put("rolename", payParams.roleName);
        params.put("rolelevel", payParams.roleLevel);
        params.put("roleid", payParams.roleId);

        pay(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }
    //自定义支付，这个其实就是公用支付的方法
    @Override
    public void commonPay(Context context, PayParams payParams, String payChar, HttpRequestListener listener) {
        // Uses paytarget PAY_TARGET_GAME ("5") with the caller's payChar.
        pay(context, payParams, payChar, PAY_TARGET_GAME, listener);
    }
    //平台支付，这个其实就是公用支付的方法
    @Override
    public void platformPay(Context context, PayParams payParams, HttpRequestListener listener) {
        // Uses paytarget PAY_TARGET_PLATFORM ("2") with the literal paychar "platform", so the
        // caller cannot choose a channel.
        pay(context, payParams, "platform", PAY_TARGET_PLATFORM, listener);
    }
    //短信支付
    @Override
    public void smsPay(Context context, PayParams payParams, HttpRequestListener listener) {
        // Only shows a toast with a string looked up by name. No request is made and the listener
        // is never called, so a caller waiting on a callback gets none.
        ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_sms_pay"));
    }
    //生成订单
    @Override
    public void fusionPlaceOrder(Context context, PayParams payParams, String orderInfo, HttpRequestListener listener) {
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);
        // A null orderInfo is sent as an empty string. The PayParams fields below are not
        // null-checked.
        params.put("verinfo", orderInfo == null ? "" : orderInfo);
        params.put("billno", payParams.orderId);
        params.put("amount", payParams.amount);
        params.put("extrainfo", payParams.extraInfo);
        params.put("serverid", payParams.serverId);
        params.put("istest", payParams.isTest);
        params.put("rolename", payParams.roleName);
        params.put("rolelevel", payParams.roleLevel);
        params.put("roleid", payParams.roleId);

        fusionPlaceOrder(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }
    /**
     * The receipt goes through fusionLoginVerify, so it gets a progress dialog, is wrapped in a
     * one-element JSON array and is sent as verinfo.
     */
    @Override
    public void payCallback(Context context, String receiptData, HttpRequestListener listener) {
        // 调用融合的登入校验接口
        fusionLoginVerify(context, receiptData, listener);
    }

    @Override
    public void googlePayCallback(Context context, String json, String signature, String orderId, String amount, HttpRequestListener listener) {
        start(context);

        // Unlike the other calls, this map has no device, version, session, token or requestid
        // fields. It uses its own vm, purchaseData, dataSignatue, orderId and amount keys, and it
        // is passed on without SignUtil.sign.
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("vm", "googlepay");
        params.put("purchaseData", json);
        params.put("dataSignatue", signature);
        params.put("orderId", orderId);
        params.put("amount", amount);

        googlePayCallback(context, params, new ProgressHttpListener(listener));
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo info, HttpRequestListener listener) {
        start(context);

        // The role's zoneId and zoneName are sent as serverid and servername. This call sends uid
        // and sessid but no token, version fields or requestid.
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("serverid", info.zoneId);
        params.put("servername", info.zoneName);
        params.put("roleid", info.roleId);
        params.put("rolename", info.roleName);
        params.put("rolelevel", info.roleLevel);
        params.put("sessid", AppConfig.sessionId);
        params.put("uid", AppConfig.uid);
        params.put("idfa", "");

        uploadRoleInfo(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        start(context);

        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.appId);
        params.put("ver", AppConfig.agent);
        params.put("device", DEVICE);
        params.put("udid", DeviceInfo.getInstance().getUuid());
        params.put("sdkversion", AppConfig.SDK_VERSION);
        params.put("pkversion", DeviceInfo.getInstance().getAppVersion());
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.sessionId);
        params.put("token", AppConfig.token);

        logout(context, SignUtil.sign(params, AppConfig.appKey), new ProgressHttpListener(listener));
    }

    private void start(final Context context) {
        // The Handler is bound to the main looper, so start() can be called from any thread while
        // the dialog is still created on the UI thread. Because start() and end() post to the same
        // main queue, an end() posted after a start() runs after it, so even a very fast response
        // dismisses the dialog that was shown rather than running first.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A request started while another is pending replaces its dialog, so the old one
                // is dismissed here rather than left on screen.
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The dialog cannot be closed by touching outside it, so it stays until end() or
                // the next start() replaces it.
                mProgressDialog = new CommonProgressDialog.Builder(context)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
        });
    }

    private void end() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing avoids dismissing a dialog that was never shown or is already
                // gone. A null field means start() has not run yet.
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    // dismiss() is guarded because it can throw if the window the dialog belongs
                    // to has already been destroyed. The exception is logged as a warning instead
                    // of breaking the response path.
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        Logger.w(e);
                    }
                }
            }
        });
    }

    /**
     * Decorates the caller's listener so that every one of the three callbacks closes the shared
     * dialog first. A null listener is accepted, and then only the dialog is dismissed.
     */
    private class ProgressHttpListener implements HttpRequestListener {

        private HttpRequestListener mListener;

        public ProgressHttpListener(HttpRequestListener listener) {
            mListener = listener;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            // end() only posts the dismissal, so the wrapped listener runs right away on the
            // callback's thread, and the dialog closes afterwards on the main thread.
            end();
            if (null != mListener) {
                mListener.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Object obj) {
            end();
            if (null != mListener) {
                mListener.onFailure(obj);
            }
        }

        @Override
        public void onError(String error) {
            end();
            if (null != mListener) {
                mListener.onError(error);
            }
        }
    }
}
