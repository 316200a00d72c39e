/*
 * Phone-number login-method screen: typing a number and pressing Next requests a verification
 * code, quick game runs the inherited visitor login, and account login is handed to the callback.
 * Replies from getVerifyCode are posted as codes 0 to 2, which the base Handler passes on to
 * onHandleMessage because they differ from its own codes. The number captured at the latest Next
 * click is kept in a field and read when the reply is handled. It then opens the verification-code
 * screen or, for a refused number already saved as an account, the password screen.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

public class ZhLoginMethodSelector extends AbstractLoginMethodSelector {

    private MultiDrawableEditText mPhoneNumEt;

    private Button mNextBtn;

    private ViewGroup mQuickGameLayout;
    private ViewGroup mAccountLoginLayout;

    private TextView mQuickGameTv;
    private TextView mAccountLoginTv;

    private ZhLoginMethodSelectorCallback mCallback;

    /**
     * Overwritten on every Next click; the handlers read whatever value it holds when the reply is
     * processed.
     */
    private String mPhoneNum;

    private static final int HANDLER_VERIFY_CODE_SUCCESS = 0;
    private static final int HANDLER_VERIFY_CODE_FAILURE = 1;
    private static final int HANDLER_TO_PASSWORD_LOGIN = 2;

    public ZhLoginMethodSelector(Context context,
                                 @NonNull ZhLoginMethodSelectorCallback callback) {
        super(context);
        this.mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_login_method_selector_zh");
    }

    @Override
    public void initView(View rootView) {
        mPhoneNumEt = rootView
                .findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_phone_num_et"));

        mNextBtn = rootView
                .findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_next_btn"));

        mQuickGameLayout = rootView
                .findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_quick_game_rl"));

        mAccountLoginLayout = rootView
                .findViewById(ResIdUtil.getViewId(mContext, "ej_login_method_account_login_rl"));

        mQuickGameTv = rootView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_login_method_quick_game_tv"));

        mAccountLoginTv = rootView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_login_method_account_login_tv"));

        initIconsView();

        mPhoneNumEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
    }

    /**
     * Uses the same square 25dp icon sizing as the other selector; bounds must be set because
     * setCompoundDrawables draws with them.
     */
    private void initIconsView() {
        int iconWidth = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int iconHeight = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable drawable = ContextCompat
                .getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        mQuickGameTv.setCompoundDrawables(drawable, null, null, null);

        drawable = ContextCompat
                .getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        mAccountLoginTv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void initEvent() {
        mNextBtn.setOnClickListener(view -> {
            // The text is sent as typed with no local check, so an empty field requests a code for
            // an empty string.
            mPhoneNum = mPhoneNumEt.getText().toString();
            getVerifyCode(mPhoneNum);
        });
        mQuickGameLayout.setOnClickListener(view -> visitor());
        mAccountLoginLayout.setOnClickListener(view -> mCallback.onToAccountLogin());
    }

    @Override
    public void initData() {

    }

    @Override
    void onLoginSuccess(LoginInfo loginInfo) {
        mCallback.onLoginSuccess(loginInfo);
    }

    @Override
    void onHandleMessage(Message msg) {
        // Example: a number the server accepts yields code 0, which opens the verify-code screen
        // and shows the server's message. A refused number found in AccountManager yields code 2
        // and opens the password screen.
        switch (msg.what) {
            case HANDLER_VERIFY_CODE_SUCCESS:
                mCallback.onToPhoneVerifyCode(mPhoneNum);
                // The toast shows the server message taken from result.getMsg().
                ToastUtil.showToast(mContext, (String) msg.obj);
                break;
            case HANDLER_VERIFY_CODE_FAILURE:
                ToastUtil.showToast(mContext, (String) msg.obj);
                break;
            case HANDLER_TO_PASSWORD_LOGIN:
                mCallback.onToPasswordLogin(mPhoneNum);
                // The toast text comes from WrapStringUtil, not from the server reply carried in
                // msg.obj.
                ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_phone_num_registered"));
                break;
            default:
                break;
        }
    }

    private void getVerifyCode(String phoneNum) {
        CommonApiRequest.getDefault().getVerifyCode(mContext, phoneNum, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                sendMessage(HANDLER_VERIFY_CODE_SUCCESS, result.getMsg());
            }

            @Override
            public void onFailure(Object o) {
                // Nothing else starts the password login: a refused number that is saved here as
                // an account is a registered one, so its password is asked for instead.
                sendMessage(AccountManager.getDefault().contain(phoneNum)
                        ? HANDLER_TO_PASSWORD_LOGIN : HANDLER_VERIFY_CODE_FAILURE, o);
            }

            @Override
            public void onError(String error) {
                // Errors always show as failures. The saved-account check applies only in
                // onFailure, so a saved number never reaches the password screen from here.
                sendMessage(HANDLER_VERIFY_CODE_FAILURE, error);
            }
        });
    }

    /**
     * Host-side navigation: the password login and verify-code screens receive the number captured
     * at Next, and onLoginSuccess receives the visitor login result.
     */
    public interface ZhLoginMethodSelectorCallback {
        void onToAccountLogin();

        void onToPasswordLogin(String phoneNum);

        void onToPhoneVerifyCode(String phoneNum);

        void onLoginSuccess(LoginInfo loginInfo);
    }
}
