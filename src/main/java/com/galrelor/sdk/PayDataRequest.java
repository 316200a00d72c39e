/*
 * Runs the legacy pay flow as a single shared instance. Each getInstatnce call replaces its
 * activity, order and listener, so a payment started before the previous one ends takes over the
 * shared state. Results arrive as messages on mHandler, on the main looper. Apart from
 * GET_PAY_SUCCESS, each handled message ends in payResult, which passes a text outcome to the
 * listener's onSuccess. Order of calls matters: handleData loads the parameters into PayRequest
 * before each initRequest or CenterToPayRequest call.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galrelor.activity.EjWebViewActivity;
import com.galrelor.adapter.PaymethodAdapter;
import com.galrelor.common.ApiListener;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;
import com.galrelor.model.PayData;
import com.galrelor.model.PaymentInfo;
import com.galrelor.utils.Utils;
import com.galrelor.utils.WrapStringUtil;

import java.util.List;

/**
 * Legacy pay flow over PayRequest: gets the pay modes (GetPay), lets the player pick one in a
 * list, places the order (CenterToPay) and reports the outcome text to the ApiListener.
 */
public class PayDataRequest {
    /**
     * These what codes must match the values posted to mHandler. Only 6, 7, 8, 9 and 18 are
     * handled; any other code is ignored.
     */
    private static final int GET_PAY_SUCCESS = 6;
    private static final int GET_PAY_FAILURE = 7;
    private static final int ORDER_SUCCESS = 8;
    private static final int PAY_FAILURE = 9;
    private static final int PLATFORM_PAY_SUCCESS = 18;

    /**
     * Target "5" is used for the first config request and for ordinary pay modes; target "2" is
     * used only when the player picks the "platform" key.
     */
    private static final String PAY_TARGET_GAME = "5";
    private static final String PAY_TARGET_PLATFORM = "2";
    private static final String PAY_CHAR_PLATFORM = "platform";

    /**
     * Created on first use and then reused; each getInstatnce call overwrites the three fields
     * below.
     */
    private static PayDataRequest instance;
    private Activity mActivity;
    private PaymentInfo mPaymentInfo;
    private ApiListener mListener;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PAY_SUCCESS:
                    showPayModes((PayConfig) msg.obj);
                    break;
                case ORDER_SUCCESS:
                    // Order placed: the player pays on the returned pay page.
                    MsmPay order = (MsmPay) msg.obj;
                    // TextUtils.isEmpty treats null as empty, so an order without a page skips the
                    // activity start but still reports the result text.
                    if (!TextUtils.isEmpty(order.getPayurl())) {
                        EjWebViewActivity.startAction(mActivity, order.getPayurl());
                    }
                    payResult(WrapStringUtil.getString("ej_msg_pay_result"));
                    break;
                case PLATFORM_PAY_SUCCESS:
                    payResult(WrapStringUtil.getString("ej_msg_pay_platform_success"));
                    break;
                case GET_PAY_FAILURE:
                case PAY_FAILURE:
                    // msg.obj must be a String for both failure codes. The same text is shown as a
                    // toast and then passed to the listener.
                    ToastUtil.showToast(mActivity, (String) msg.obj);
                    payResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a payment; the one shared instance then works for this payment and listener.
     */
    public static PayDataRequest getInstatnce(Activity activity, PaymentInfo paymentInfo, ApiListener listener) {
        if (instance == null) {
            instance = new PayDataRequest();
        }
        instance.mActivity = activity;
        instance.mPaymentInfo = paymentInfo;
        instance.mListener = listener;
        // Fills PayRequest with this order first, target "5" and an empty pay key, before
        // initRequest starts the request.
        instance.handleData(PAY_TARGET_GAME, "");
        PayRequest.get().initRequest(null);
        return instance;
    }

    /**
     * Builds the request from the current mPaymentInfo and AppConfig values, so mPaymentInfo must
     * already be set. A null order throws on the first getter.
     */
    private void handleData(String payTarget, String payChar) {
        PaymentInfo info = mPaymentInfo;
        PayRequest.get().handleData(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity),
                info.getBillno(), AppConfig.uid, info.getAmount(), payTarget, payChar, info.getServerid(),
                info.getExtrainfo(), info.getSubject(), info.getIstest(), info.getRolename(),
                info.getRolelevel(), AppConfig.uid, info.getRoleid(), "", mHandler);
    }

    /**
     * Shows one row per PayData; tapping row n pays with payList.get(n). Cancelling with back
     * reports the cancel text, while picking a row dismisses the dialog without firing the cancel
     * listener.
     */
    private void showPayModes(PayConfig config) {
        final List<PayData> payList = config.getPaylist();
        new AlertDialog.Builder(mActivity)
                .setTitle(mPaymentInfo.getSubject())
                .setAdapter(new PaymethodAdapter(mActivity, payList), (dialog, which) -> pay(payList.get(which)))
                .setOnCancelListener(dialog -> payResult(WrapStringUtil.getString("ej_msg_pay_cancel")))
                .show();
    }

    /**
     * Platform coins pay at once (target 2); every other mode places an order with a pay page
     * (target 5).
     */
    private void pay(PayData payData) {
        // For example, key "platform" sends target "2" with key "platform", while a key such as
        // "card" sends target "5" with key "card".
        String payChar = payData.getPaychar();
        handleData(PAY_CHAR_PLATFORM.equals(payChar) ? PAY_TARGET_PLATFORM : PAY_TARGET_GAME, payChar);
        // handleData must run first so CenterToPayRequest uses the chosen target and key, not the
        // ones set in getInstatnce.
        PayRequest.get().CenterToPayRequest(null);
    }

    /**
     * Failures and cancel also reach onSuccess, so the listener tells outcomes apart only by the
     * message text. With a null listener the outcome is dropped.
     */
    private void payResult(String msg) {
        if (mListener != null) {
            mListener.onSuccess(msg);
        }
    }
}
