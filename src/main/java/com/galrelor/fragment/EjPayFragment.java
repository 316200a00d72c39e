/*
 * Shows a payment screen for the order carried in the hosting activity's intent. It shows the
 * account name, the amount with its money part in red, support contacts, and a grid of pay modes
 * taken from PayRequester's cached PayConfig. Tapping a mode starts one of three network requests,
 * and their listeners post messages to PayHandler, which hands each one to a PayCallback. If
 * placing an order succeeds, EjPayWebFragment opens with the returned pay url; if platform pay
 * succeeds, paySuccess is reported. Either failure shows the error, opens AppConfig.platformPayUrl
 * externally, reports payFailure and closes. initEvent creates mHandler, which the listeners read
 * only when they fire.
 */
package com.galrelor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.adapter.PayModeListAdapter;
import com.galrelor.common.PayRequester;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PayType;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;

public class EjPayFragment extends EjBaseFragment implements OnItemClickListener {
    /**
     * Message codes read by PayHandler. pay() sends the two order codes, and platformPay() sends
     * the two platform codes.
     */
    private static final int HANDLER_PLACE_ORDER_SUCCESS     = 0;
    private static final int HANDLER_PLACE_ORDER_FAILURE     = 1;
    private static final int HANDLER_PLATFORM_PAY_SUCCESS    = 2;
    private static final int HANDLER_PLATFORM_PAY_FAILURE    = 3;

    private TextView mAccountTv;
    private TextView mOrderAmountTv;
    private GridView mPayModeGv;
    private TextView mCustomerServiceQq;
    private TextView mCustomerServicePhone;

    private PayHandler mHandler;
    /**
     * Created eagerly. initEvent makes this fragment its click listener, and initData gives it the
     * pay list.
     */
    private PayModeListAdapter mAdapter = new PayModeListAdapter();
    /**
     * Order parameters parceled into the activity intent. Every pay request sends them unchanged.
     */
    private PayParams mPayParams;
    /**
     * The pay list from this config backs both the grid and onItemClick, so a clicked position
     * maps to the same entry.
     */
    private PayConfig mPayConfig;

    public static Fragment newInstance() {
        return new EjPayFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_pay");
    }

    @Override
    protected void initView(View rootView) {
        mAccountTv			    = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_account_tv"));
        mOrderAmountTv			= rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_order_amount_tv"));
        mPayModeGv              = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_mode_gv"));
        mCustomerServiceQq		= rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_qq_tv"));
        mCustomerServicePhone	= rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_phone_tv"));
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(this);
        // The no-argument Handler constructor binds to the Looper of the thread running initEvent,
        // so these callbacks run there and not on the request listener's thread.
        mHandler = new PayHandler(new PayCallback() {
            @Override
            public void onPlaceOrderSuccess(OrderInfo data) {
                EjPayFragment.this.toWebPay(data.getPayUrl());
            }

            @Override
            public void onPlaceOrderFailure(String error) {
                EjPayFragment.this.placeOrderFailure(error);
            }

            // Platform-pay success only shows a toast and reports paySuccess; this screen stays
            // open.
            @Override
            public void onPlatformPaySuccess(OrderInfo data) {
                ToastUtil.showToast(EjPayFragment.this.getActivity(), WrapStringUtil.getString("ej_msg_pay_platform_success"));

                OfficialSdk.getInstance().getCallback().paySuccess();
            }

            @Override
            public void onPlatformPayFailure(String error) {
                EjPayFragment.this.placeOrderFailure(error);
            }
        });
    }

    private void toWebPay(String url) {
        replaceFragment(EjPayWebFragment.newInstance(url));
    }

    /**
     * Serves both order-placement and platform-pay failures: show the error, open the platform pay
     * page in an external viewer, report payFailure, then close.
     */
    private void placeOrderFailure(String error) {
        ToastUtil.showToast(getActivity(), error);

        // 跳转网页支付
        goPayToPlatform(AppConfig.platformPayUrl);

        OfficialSdk.getInstance().getCallback().payFailure(error);

        finishActivity();
    }

    @Override
    protected void initData() {
        // A null intent skips all setup, leaving the views with their layout text and the grid
        // with no adapter.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mPayParams = intent.getParcelableExtra(EjPayActivity.EXTRA_PAY_PARAMS);
            mPayConfig = PayRequester.getInstance().getPayConfig();
            // With no config there is no pay list to show, so the payment is reported as failed
            // and the activity closes before any view is filled.
            if (mPayConfig == null) {
                payFailure(WrapStringUtil.getString("ej_msg_get_pay_config_failed"));
                return;
            }

            String userName = AppConfig.userName;
            // 没有用户名时显示 uid
            if (TextUtils.isEmpty(userName)) {
                // TextUtils.isEmpty is true for both null and a zero-length name, so either case
                // shows the uid.
                userName = AppConfig.uid;
            }
            mAccountTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_account"), userName));
            // The formatted amount text goes through getAmountSpannableString so that its money
            // part is drawn red.
            mOrderAmountTv.setText(getAmountSpannableString(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_order_amount"), mPayParams.amount)));
            mCustomerServiceQq.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_cs_qq"), AppConfig.customerServiceQq));
            mCustomerServicePhone.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_cs_phone"), AppConfig.customerServicePhone));

            // 设置支付列表
            mAdapter.setData(mPayConfig.getPayList());
            mPayModeGv.setAdapter(mAdapter);
        }
    }

    /**
     * Colours the text red from the first match of the ej_char_money string to the end. For
     * example, a match at index 6 of a 10-character text turns characters 6 to 9 red. With no
     * match, indexOf gives -1 and the text comes back unstyled.
     */
    private SpannableString getAmountSpannableString(String amount) {
        SpannableString spannableString = new SpannableString(amount);
        int index = amount.indexOf(WrapStringUtil.getString("ej_char_money"));
        if (index > -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(span, index, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Failure path for a missing config. Unlike placeOrderFailure, it opens no external page.
     */
    private void payFailure(String error) {
        ToastUtil.showToast(getActivity(), error);

        OfficialSdk.getInstance().getCallback().payFailure(error);

        finishActivity();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The pay code picks the path: "platform" and "smspay" have their own requests, and any
        // other code goes to the common order request.
        PayType payType = mPayConfig.getPayList().get(position);
        if ("platform".equals(payType.getPayChar())) {    // 平台支付
            platformPay();
        } else if ("smspay".equals(payType.getPayChar())) { // 短信支付
            smsPay();
        } else {
            pay(payType.getPayChar());
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment and reaches it only through the
     * callback.
     */
    private static class PayHandler extends Handler {
        private PayCallback mCallback;

        public PayHandler(@NonNull PayCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast according to the code: success codes expect the response data as an
            // OrderInfo, and failure codes expect a String. Unknown codes are ignored.
            switch (msg.what) {
                case HANDLER_PLACE_ORDER_SUCCESS:
                    mCallback.onPlaceOrderSuccess((OrderInfo)msg.obj);
                    break;
                case HANDLER_PLACE_ORDER_FAILURE:
                    mCallback.onPlaceOrderFailure((String)msg.obj);
                    break;
                case HANDLER_PLATFORM_PAY_SUCCESS:
                    mCallback.onPlatformPaySuccess((OrderInfo)msg.obj);
                    break;
                case HANDLER_PLATFORM_PAY_FAILURE:
                    mCallback.onPlatformPayFailure((String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private interface PayCallback {
        void onPlaceOrderSuccess(OrderInfo data);
        void onPlaceOrderFailure(String error);

        void onPlatformPaySuccess(OrderInfo data);
        void onPlatformPayFailure(String error);
    }

    private void pay(String payChar) {
        // Results are not handled in the listener but forwarded with sendMessage to mHandler.
        // onFailure and onError both map to the order-failure code.
        CommonApiRequest.getDefault().commonPay(getActivity(), mPayParams, payChar, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> bean) {
                sendMessage(HANDLER_PLACE_ORDER_SUCCESS, bean.getData(), mHandler);
            }

            @Override
            public void onFailure(Object obj) {
                sendMessage(HANDLER_PLACE_ORDER_FAILURE, obj, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_PLACE_ORDER_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private void platformPay() {
        // Same routing as pay(), but with the platform codes, so success reports paySuccess and
        // opens no web page.
        CommonApiRequest.getDefault().platformPay(getContext(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> bean) {
                sendMessage(HANDLER_PLATFORM_PAY_SUCCESS, bean.getData(), mHandler);
            }

            @Override
            public void onFailure(Object obj) {
                sendMessage(HANDLER_PLATFORM_PAY_FAILURE, obj, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_PLATFORM_PAY_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private void smsPay() {
        // 短信支付，结果不做处理
        CommonApiRequest.getDefault().smsPay(getActivity(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> bean) {

            }

            @Override
            public void onFailure(Object obj) {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * ACTION_VIEW lets whichever app handles the url show it. Nothing starts when the fragment has
     * no activity.
     */
    private void goPayToPlatform(String toUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl));
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Closing the activity from this screen is reported to the SDK as a cancelled payment.
     */
    @Override
    public void onActivityClose() {
        super.onActivityClose();

        OfficialSdk.getInstance().getCallback().payCancel();
    }
}
