/*
 * Starts a payment for the host in two steps. startPay fetches the pay configuration from the
 * server through CommonApiRequest, stores it in the singleton and then opens EjPayActivity with
 * the caller's PayParams. On failure or network error it dismisses the progress dialog, shows a
 * toast and reports payFailure to the OfficialSdk callback. The stored PayConfig stays readable
 * through getPayConfig until the next successful request replaces it.
 */
package com.galrelor.common;

import android.content.Context;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

/**
 * @Description 支付请求
 */
public class PayRequester {
    private CommonProgressDialog mProgressDialog;
    private PayConfig mPayConfig;

    private static class Holder {
        private static final PayRequester INSTANCE = new PayRequester();
    }

    public static PayRequester getInstance() {
        return Holder.INSTANCE;
    }

    private PayRequester() {
    }

    public void startPay(final Context context, final PayParams payParams) {
        // A new dialog replaces the field on each call. The callbacks dismiss whatever dialog the
        // field holds when they run.
        mProgressDialog = new CommonProgressDialog.Builder(context)
                .setMessage(WrapStringUtil.getString("ej_msg_creating_order"))
                .setCanceledOnTouchOutside(false)
                .create();

        CommonApiRequest.getDefault().getPayConfig(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                dismissProgressDialog();
                // The config is stored before the activity is started, so getPayConfig returns
                // this response from that point on.
                mPayConfig = (PayConfig) result.getData();
                EjPayActivity.startAction(context, payParams);
            }

            @Override
            public void onFailure(Object msg) {
                // msg must be non-null because toString is called on it.
                payFailure(context, msg.toString());

            }

            @Override
            public void onError(String error) {
                payFailure(context, error);
            }
        });
    }

    private void payFailure(Context context, String msg) {
        dismissProgressDialog();
        ToastUtil.showToast(context, msg);
        // The failure is reported to the host callback after the toast, using the same text.
        OfficialSdk.getInstance().getCallback().payFailure(msg);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public PayConfig getPayConfig() {
        return mPayConfig;
    }
}
