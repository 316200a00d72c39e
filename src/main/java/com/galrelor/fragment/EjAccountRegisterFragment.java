/*
 * Collects an account name and password for a new account and sends them to the account-register
 * request. It uses the same message flow as the login screen: the listener posts a code through
 * sendMessage to AccountRegisterHandler, which calls the AccountRegisterCallback built in
 * initEvent. A successful registration is reported to the SDK callback as a login, then
 * certification starts with the returned LoginInfo and the activity closes; a failure shows a
 * toast. Below the form, part of a string resource becomes a link to the login-method selector,
 * and that link is hidden for overseas configurations.
 */
package com.galrelor.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

/**
 * 账号注册
 */
public class EjAccountRegisterFragment extends EjBaseFragment {

    /**
     * Codes passed from the request listener to AccountRegisterHandler.
     */
    private static final int HANDLER_REGISTER_SUCCESS = 0;
    private static final int HANDLER_REGISTER_FAILURE = 1;

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mRegisterBtn;
    private TextView mPhoneRegisterTv;

    private AccountRegisterHandler mHandler;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_register");
    }

    @Override
    protected void initView(View view) {
        mAccountEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_register_account_et"));
        mPasswordEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_register_password_et"));
        mRegisterBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_register_submit_btn"));
        mPhoneRegisterTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_register_phone_register_tv"));

        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        mPhoneRegisterTv.setText(getClickableSpan());
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; setting the text
        // alone only draws the styling.
        mPhoneRegisterTv.setMovementMethod(LinkMovementMethod.getInstance());

        if (AppConfig.isOverseas()) {
            // GONE also removes the row's space from the layout, not just its drawing.
            mPhoneRegisterTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // register reads mHandler, which is assigned just below; taps are handled only after
        // initEvent returns, so the handler is set by then.
        mRegisterBtn.setOnClickListener(v -> register());

        mHandler = new AccountRegisterHandler(new AccountRegisterCallback() {
            @Override
            public void onRegisterSuccess(LoginInfo data) {
                Certification.start(getContext(), data.getValid());
                finishActivity();
            }

            @Override
            public void onRegisterFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * No arguments are read, so there is nothing to load.
     */
    @Override
    protected void initData() {

    }

    private SpannableString getClickableSpan() {
        String allText = getResources().getString(ResIdUtil.getStringId(getActivity(), "ej_account_register_phone_register"));
        String clickText = getResources().getString(ResIdUtil.getStringId(getActivity(), "ej_account_register_phone_register_link"));
        // Finds the link text inside the full sentence; for example, link text of length 6 found
        // at index 12 gives spans from 12 to 18.
        int clickStart = allText.indexOf(clickText);

        SpannableString spannableString = new SpannableString(allText);
        // If the link text is not found, the sentence is returned without styling and cannot be
        // clicked.
        if (clickStart != -1) {
            int clickEnd = clickStart + clickText.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    addFragment(new EjLoginMethodSelectorFragment());
                }
            };

            // EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at either edge.
            spannableString.setSpan(new UnderlineSpan(), clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private void register() {
        String account = mAccountEt.getText().toString().trim();
        // Trimmed, so input made only of spaces is rejected as empty below.
        String password = mPasswordEt.getText().toString().trim();

        // Validation stops at the first empty field, shows one toast and sends no request.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return;
        }

        CommonApiRequest.getDefault().accountRegister(getActivity(), account, password, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // A new account goes through the SDK's loginSuccess, so the host sees it the same
                // way as a login.
                OfficialSdk.getInstance().getCallback().loginSuccess(result);
                sendMessage(HANDLER_REGISTER_SUCCESS, result.getData(), mHandler);
            }

            @Override
            public void onFailure(Object errorMsg) {
                // handleMessage casts obj to String for this code, so the failure value must be a
                // String or null.
                sendMessage(HANDLER_REGISTER_FAILURE, errorMsg, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_REGISTER_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private interface AccountRegisterCallback {

        void onRegisterSuccess(LoginInfo data);

        void onRegisterFailure(String msg);
    }

    /**
     * Turns message codes into callback calls; any other code is ignored.
     */
    private static class AccountRegisterHandler extends Handler {

        private AccountRegisterCallback mCallback;

        public AccountRegisterHandler(@NonNull AccountRegisterCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REGISTER_SUCCESS:
                    mCallback.onRegisterSuccess((LoginInfo) msg.obj);
                    break;

                case HANDLER_REGISTER_FAILURE:
                    mCallback.onRegisterFailure((String) msg.obj);
                    break;
            }
        }
    }
}
