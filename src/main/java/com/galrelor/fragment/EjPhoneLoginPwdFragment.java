/*
 * Asks for the password of a phone number passed in through the arguments, and logs in with it.
 * The button sends the number and the typed text through CommonApiRequest.phoneLogin. The listener
 * reports success to the SDK callback at once, then posts the result to PhoneLoginPwdHandler. On
 * success the handler's callback starts Certification and closes the activity; on failure it shows
 * the error as a toast. initEvent creates mHandler, and the listener reads it only when the
 * request completes.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.MultiDrawableEditText;

public class EjPhoneLoginPwdFragment extends EjBaseFragment {
    private static final int HANDLER_LOGIN_SUCCESS  = 0;
    private static final int HANDLER_LOGIN_FAILURE  = 1;

    private static final String KEY_PHONE_NUM = "key_phone_num";

    private TextView                mMessageTv;
    private MultiDrawableEditText   mEditText;
    private Button                  mLoginBtn;

    /**
     * Built in initEvent. The request listeners post to it through sendMessage.
     */
    private PhoneLoginPwdHandler mHandler;
    /**
     * Stays null when the fragment was created without arguments, and login then sends that null
     * number.
     */
    private String mPhoneNum;

    public static Fragment newInstance(String phoneNum) {
        Fragment loginPhonePwdFragment = new EjPhoneLoginPwdFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);

        loginPhonePwdFragment.setArguments(bundle);
        return loginPhonePwdFragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_login_phone_pwd");
    }

    @Override
    protected void initView(View rootView) {
        mMessageTv  = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_msg_tv"));
        mEditText   = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_et"));
        mLoginBtn   = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_login_btn"));

        mEditText.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
    }

    @Override
    protected void initEvent() {
        mLoginBtn.setOnClickListener((v) -> {
            login();
        });

        // The no-argument Handler constructor binds to the Looper of the thread running initEvent,
        // so these callbacks run there.
        mHandler = new PhoneLoginPwdHandler(new PhoneLoginPwdCallback() {
            @Override
            public void onLoginSuccess(LoginInfo data) {
                // Passes the response's valid flag to Certification.start, then finishes the
                // activity.
                Certification.start(EjPhoneLoginPwdFragment.this.getContext(), data.getValid());
                // 登录成功，清除页面栈
                finishActivity();
            }

            @Override
            public void onLoginFailure(String error) {
                ToastUtil.showToast(getActivity(),error);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhoneNum = bundle.getString(KEY_PHONE_NUM);
            mMessageTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_login_phone_pwd_msg"), mPhoneNum));
        }
    }

    private static class PhoneLoginPwdHandler extends Handler {
        private PhoneLoginPwdCallback mCallback;

        public PhoneLoginPwdHandler(@NonNull PhoneLoginPwdCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Success expects the response data as a LoginInfo, and failure expects a String.
            // Other codes are ignored.
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case HANDLER_LOGIN_FAILURE:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private interface PhoneLoginPwdCallback {
        void onLoginSuccess(LoginInfo data);
        void onLoginFailure(String error);
    }

    private void login() {
        CommonApiRequest.getDefault().phoneLogin(getActivity(),
                mPhoneNum, mEditText.getText().toString(), new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> bean) {
                // The SDK callback gets the whole result bean here, in the listener, before the
                // message is posted. The fragment-side work waits for the handler.
                OfficialSdk.getInstance().getCallback().loginSuccess(bean);
                sendMessage(HANDLER_LOGIN_SUCCESS, bean.getData(), mHandler);
            }

            @Override
            public void onFailure(Object obj) {
                // onFailure and onError both map to the failure code, so either message ends up as
                // a toast.
                sendMessage(HANDLER_LOGIN_FAILURE, obj, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_LOGIN_FAILURE, errorMsg, mHandler);
            }
        });
    }
}
