/*
 * Screen that takes the code sent to a phone number and submits it with that number to
 * phoneRegister; on success it starts certification and closes the activity. The number arrives in
 * the fragment arguments set by newInstance and is read back in initData. initEvent wires the
 * submit button and builds mHandler. The request listener forwards each outcome to mHandler as a
 * message, so the success and failure callbacks run in handleMessage on the looper of the thread
 * that built the handler, not inside the listener.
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
 * 手机验证码：输入发到手机号的验证码，注册该手机号并登录
 */
public class EjPhoneVerifyCodeFragment extends EjBaseFragment {
    /**
     * Message codes shared by the request listener and PhoneVerifyCodeHandler; success carries a
     * LoginInfo in obj and failure carries a String.
     */
    private static final int HANDLER_REGISTER_SUCCESS = 0;
    private static final int HANDLER_REGISTER_FAILURE = 1;

    private static final String KEY_PHONE_NUM = "key_phone_num";

    private TextView                mMessageTv;
    private MultiDrawableEditText   mVerifyCodeEt;
    private Button                  mSubmitBtn;

    private PhoneVerifyCodeHandler mHandler;
    private String mPhoneNum;

    /**
     * The number is kept in the arguments Bundle, so it is restored with the fragment when Android
     * recreates it.
     */
    public static Fragment newInstance(String phoneNum) {
        Fragment verifyCodeFragment = new EjPhoneVerifyCodeFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);

        verifyCodeFragment.setArguments(bundle);
        return verifyCodeFragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_phone_verify_code");
    }

    @Override
    protected void initView(View rootView) {
        mMessageTv    = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_msg_tv"));
        mVerifyCodeEt = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_et"));
        mSubmitBtn    = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_phone_verify_code_submit_btn"));

        mVerifyCodeEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
    }

    @Override
    protected void initEvent() {
        mSubmitBtn.setOnClickListener(v -> register());

        mHandler = new PhoneVerifyCodeHandler(new PhoneVerifyCodeCallback() {
            @Override
            public void onRegisterSuccess(LoginInfo data) {
                // getValid comes from the LoginInfo carried by the success message; the SDK login
                // callback has already received the full result in register.
                Certification.start(EjPhoneVerifyCodeFragment.this.getContext(), data.getValid());
                // 登录成功，清除页面栈
                finishActivity();
            }

            @Override
            public void onRegisterFailure(String error) {
                ToastUtil.showToast(getActivity(), error);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mPhoneNum stays null and the message text is left unset.
            mPhoneNum = bundle.getString(KEY_PHONE_NUM);
            // The number fills the format argument of the ej_phone_verify_code_msg string.
            mMessageTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_phone_verify_code_msg"), mPhoneNum));
        }
    }

    /**
     * Being static, it reaches the fragment only through mCallback; it dispatches on msg.what,
     * casts msg.obj to the type that code carries and ignores unknown codes.
     */
    private static class PhoneVerifyCodeHandler extends Handler {
        private PhoneVerifyCodeCallback mCallback;

        public PhoneVerifyCodeHandler(@NonNull PhoneVerifyCodeCallback callback) {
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
                default:
                    break;
            }
        }
    }

    private interface PhoneVerifyCodeCallback {
        void onRegisterSuccess(LoginInfo data);
        void onRegisterFailure(String error);
    }

    private void register() {
        String verifyCode = mVerifyCodeEt.getText().toString().trim();
        // A blank or whitespace-only code shows a toast and sends no request.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_verify_code_is_not_null"));
            return;
        }

        CommonApiRequest.getDefault().phoneRegister(getActivity(), mPhoneNum, verifyCode, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The SDK callback learns of the login before the handler message is queued, so it
                // does not wait for the screen update.
                OfficialSdk.getInstance().getCallback().loginSuccess(result);
                sendMessage(HANDLER_REGISTER_SUCCESS, result.getData(), mHandler);
            }

            @Override
            public void onFailure(Object obj) {
                // Both failure paths share one message code, and handleMessage casts the object to
                // String, so onFailure's object must be a String.
                sendMessage(HANDLER_REGISTER_FAILURE, obj, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_REGISTER_FAILURE, errorMsg, mHandler);
            }
        });
    }
}
