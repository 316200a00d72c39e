/*
 * Shows a login form for account name and password, fills it from the last logged-in account or
 * from a phone number passed as an argument, and sends it to the account-login request. The
 * request listener reports the result through sendMessage to AccountLoginHandler, which calls an
 * anonymous AccountLoginCallback on the thread that created the handler. On success, certification
 * starts and the activity closes; on failure, a toast is shown. The handler is built in initEvent,
 * so login relies on initEvent having run first, which the base class call order and the button
 * click ensure.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class EjAccountLoginFragment extends EjBaseFragment {

    /**
     * Message codes shared by the request listener and AccountLoginHandler; they only need to
     * differ from each other.
     */
    private static final int HANDLER_LOGIN_SUCCESS = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;

    private static final String KEY_PHONE_NUM = "key_phone_num";

    private MultiDrawableEditText mAccountEt;
    private MultiDrawableEditText mPasswordEt;
    private Button mLoginBtn;
    private TextView mRegisterTv;
    private TextView mForgetPassword;

    private AccountLoginHandler mHandler;

    public static Fragment newInstance() {
        return new EjAccountLoginFragment();
    }

    /**
     * Puts phoneNum in the arguments; initData runs after initView, so this number overwrites any
     * name filled in by autoInputAccount.
     */
    public static Fragment newInstance(String phoneNum) {
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUM, phoneNum);

        Fragment fragment = new EjAccountLoginFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_login_account");
    }

    @Override
    protected void initView(View view) {
        mAccountEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_et"));
        mPasswordEt = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_password_et"));
        mLoginBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_login_btn"));
        mRegisterTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_register_tv"));
        mForgetPassword = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_account_forget_password_tv"));

        // The account field gets only a clear action; the password field also gets the
        // password-visibility action.
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        autoInputAccount();
    }

    private void autoInputAccount() {
        // Nothing is filled when no account was saved; the saved password goes back into the field
        // as stored.
        Account account = AccountManager.getDefault().getLastLoginAccount();

        // 自动输入上次登录账号和密码
        if (account != null) {
            mAccountEt.setText(account.getUserName());
            mPasswordEt.setText(account.getPassword());
        }
    }

    @Override
    protected void initEvent() {
        mRegisterTv.setOnClickListener(v -> addFragment(new EjAccountRegisterFragment()));
        mLoginBtn.setOnClickListener(v -> {
            // Both values are trimmed, so input made only of spaces counts as empty in login.
            String account = mAccountEt.getText().toString().trim();
            String password = mPasswordEt.getText().toString().trim();

            login(account, password);
        });

        mForgetPassword.setOnClickListener(v -> startWebView(AppConfig.forgetPwUrl));

        // The Handler's no-argument constructor binds it to the looper of the thread running
        // onCreateView, so these callbacks run there and may touch views.
        mHandler = new AccountLoginHandler(new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfo data) {
                Certification.start(getContext(), data.getValid());
                finishActivity();
            }

            @Override
            public void onLoginFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    protected void initData() {

        // 如果传入了账号，则自动填入
        Bundle args = getArguments();
        // The no-argument newInstance sets no arguments, so nothing is filled; if arguments exist
        // without the key, getString gives null and the field is emptied.
        if (args != null) {
            String phoneNum = args.getString(KEY_PHONE_NUM);
            mAccountEt.setText(phoneNum);
        }
    }

    private void login(String userName, String password) {
        // Validation stops at the first empty field, shows one toast and sends no request.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return;
        }

        CommonApiRequest.getDefault().accountLogin(getActivity(), userName, password, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The SDK-level callback is told of the success before the UI message is queued.
                OfficialSdk.getInstance().getCallback().loginSuccess(result);
                sendMessage(HANDLER_LOGIN_SUCCESS, result.getData(), mHandler);
            }

            @Override
            public void onFailure(Object errorMsg) {
                // Failure and error end the same way; handleMessage casts obj to String, so the
                // value passed here must be a String or null.
                sendMessage(HANDLER_LOGIN_FAILURE, errorMsg, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_LOGIN_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private interface AccountLoginCallback {

        void onLoginSuccess(LoginInfo data);

        void onLoginFailure(String msg);
    }

    /**
     * Turns message codes into callback calls; any other code is ignored.
     */
    private static class AccountLoginHandler extends Handler {

        private AccountLoginCallback mCallback;

        public AccountLoginHandler(@NonNull AccountLoginCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;

                case HANDLER_LOGIN_FAILURE:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
            }
        }
    }
}
