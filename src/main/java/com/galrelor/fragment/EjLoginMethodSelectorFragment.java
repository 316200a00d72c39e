/*
 * Hosts a login-method chooser whose layout and behaviour come from a selector object picked in
 * onCreate. An overseas build gets EnLoginMethodSelector, and any other build gets
 * ZhLoginMethodSelector. The fragment forwards its layout id and its view, event and data setup to
 * that selector. The selector reports back through a callback that sends success to loginSuccess
 * and navigation requests to the next screens. getLayoutId and every init method dereference the
 * selector, so they rely on onCreate having run first.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.core.login.AbstractLoginMethodSelector;
import com.galrelor.core.login.EnLoginMethodSelector;
import com.galrelor.core.login.ZhLoginMethodSelector;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.utils.WrapStringUtil;

public class EjLoginMethodSelectorFragment extends EjBaseFragment {
    /**
     * Assigned only in onCreate, and null until then.
     */
    private AbstractLoginMethodSelector mLoginMethodSelector;

    public static Fragment newInstance() {
        return new EjLoginMethodSelectorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overseas callback offers only success and account login. The other branch adds
        // password and verify-code routes that carry the entered phone number to the next screen.
        if (AppConfig.isOverseas()) {
            mLoginMethodSelector = new EnLoginMethodSelector(
                    this.getActivity(), this.getChildFragmentManager(),
                    new EnLoginMethodSelector.EnLoginMethodSelectorCallback() {
                        @Override
                        public void onLoginSuccess(LoginInfo loginInfo) {
                            EjLoginMethodSelectorFragment.this.loginSuccess(loginInfo);
                        }

                        @Override
                        public void onToAccountLogin() {
                            EjLoginMethodSelectorFragment.this.toAccountLogin();
                        }
                    });
        } else {
            mLoginMethodSelector = new ZhLoginMethodSelector(
                    this.getActivity(),
                    new ZhLoginMethodSelector.ZhLoginMethodSelectorCallback() {
                @Override
                public void onLoginSuccess(LoginInfo loginInfo) {
                    EjLoginMethodSelectorFragment.this.loginSuccess(loginInfo);
                }

                @Override
                public void onToAccountLogin() {
                    EjLoginMethodSelectorFragment.this.toAccountLogin();
                }

                @Override
                public void onToPasswordLogin(String phoneNum) {
                    // Passes on the phone number the selector collected, so the password screen
                    // can show and submit it.
                    EjLoginMethodSelectorFragment.this.addFragment(
                            EjPhoneLoginPwdFragment.newInstance(phoneNum));
                }

                @Override
                public void onToPhoneVerifyCode(String phoneNum) {
                    EjLoginMethodSelectorFragment.this.addFragment(
                            EjPhoneVerifyCodeFragment.newInstance(phoneNum));
                }
            });
        }
    }

    /**
     * Both selectors share this success path: a toast, then Certification.start with the
     * response's valid flag, then finishActivity to close the login stack.
     */
    private void loginSuccess(LoginInfo loginInfo) {
        ToastUtil.showToast(EjLoginMethodSelectorFragment.this.getActivity(), WrapStringUtil.getString("ej_msg_login_success"));
        Certification.start(EjLoginMethodSelectorFragment.this.getContext(), loginInfo.getValid());

        // 登录成功，清除页面栈
        EjLoginMethodSelectorFragment.this.finishActivity();
    }

    private void toAccountLogin() {
        addFragment(EjAccountLoginFragment.newInstance());
    }

    /**
     * The layout id comes from the selector, so the two variants can each use their own layout.
     */
    @Override
    protected int getLayoutId() {
        return mLoginMethodSelector.getLayoutId();
    }

    @Override
    protected void initView(View rootView) {
        mLoginMethodSelector.initView(rootView);
    }

    @Override
    protected void initEvent() {
        mLoginMethodSelector.initEvent();
    }

    @Override
    protected void initData() {
        mLoginMethodSelector.initData();
    }
}
