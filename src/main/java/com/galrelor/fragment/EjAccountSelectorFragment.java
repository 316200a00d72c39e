/*
 * Shows one saved account as a row with its name, an icon for its user type and how long ago it
 * last logged in, and logs it in with its stored name and password on a tap. Tapping the row opens
 * AccountListPopupWindow; picking an account there calls updateCurrentAccount, the one place that
 * sets mCurrentAccount and refreshes all three views. The login result travels through sendMessage
 * to AccountSelectorHandler. On success, certification starts and the activity closes; a failure
 * reply opens the password login form filled with the account name; a request error shows a toast.
 * The other link and the popup's add-user action open the login-method selector, the first on top
 * of this screen and the second replacing it.
 */
package com.galrelor.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.TimeUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.AccountListPopupWindow;

/**
 * 账号选择
 */
public class EjAccountSelectorFragment extends EjBaseFragment {

    private static final int HANDLER_LOGIN_SUCCESS = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;
    /**
     * Used for a failure reply from onFailure, while HANDLER_LOGIN_FAILURE is used for onError.
     */
    private static final int HANDLER_TO_ACCOUNT_LOGIN = 2;

    private ViewGroup mAccountLayout;
    private ImageView mIconIv;
    private TextView mAccountTv;
    private TextView mLastTimeTv;
    private Button mLoginBtn;
    private TextView mOtherTv;

    private AccountSelectorHandler mHandler;

    /**
     * Account shown and sent by login; set only in updateCurrentAccount and read by the time,
     * icon, login and switch-to-form code, so it must be set before any of them runs.
     */
    private Account mCurrentAccount;

    public static Fragment newInstance() {
        return new EjAccountSelectorFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_selector");
    }

    @Override
    protected void initView(View view) {
        mAccountLayout = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_account_rl"));
        mIconIv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_icon_iv"));
        mAccountTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_account_tv"));
        mLastTimeTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_last_time_tv"));
        mLoginBtn = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_login_btn"));
        mOtherTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_account_selector_other_tv"));
    }

    @Override
    protected void initEvent() {
        mAccountLayout.setOnClickListener(v -> showAccountSelectorPopupWindow(mAccountLayout));
        mLoginBtn.setOnClickListener(v -> login());
        mOtherTv.setOnClickListener(v -> addFragment(EjLoginMethodSelectorFragment.newInstance()));

        mHandler = new AccountSelectorHandler(new AccountSelectorCallback() {
            @Override
            public void onLoginSuccess(LoginInfo data) {
                Certification.start(getContext(), data.getValid());
                finishActivity();
            }

            @Override
            public void onLoginFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            // The failure message is dropped; a fixed password-error text is shown instead, and
            // mCurrentAccount supplies the name that fills the login form.
            @Override
            public void onToAccountLogin() {
                ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pwd_error"));
                addFragment(EjAccountLoginFragment.newInstance(mCurrentAccount.getUserName()));
            }
        });
    }

    @Override
    protected void initData() {
        // Runs after initView, so the views exist; updateCurrentAccount dereferences the account,
        // so a saved last-login account is expected here.
        updateCurrentAccount(AccountManager.getDefault().getLastLoginAccount());
    }

    private void showAccountSelectorPopupWindow(View anchorView) {
        // The popup is as wide as the row; the negative offset of the row height, for example -120
        // for a 120px row, lines its top up with the row's top instead of its bottom.
        AccountListPopupWindow popupWindow = new AccountListPopupWindow(getActivity(), anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());

        // Adding a user replaces this screen instead of stacking on top of it.
        popupWindow.setAddUserListener(() -> replaceFragment(new EjLoginMethodSelectorFragment()));

        popupWindow.setSelectAccountListener(data -> updateCurrentAccount(data));
    }

    private void updateCurrentAccount(Account curAccount) {
        mCurrentAccount = curAccount;

        mAccountTv.setText(mCurrentAccount.getUserName());

        // The time and icon both read mCurrentAccount, so they run after it is assigned.
        showLoginInterval();
        showIconByUserType();
    }

    private void showLoginInterval() {
        // Picks the largest nonzero unit: when millisToDay gives 0 and millisToHour gives 5, the
        // hour string is filled with 5; when days, hours and minutes are all 0, the just-now
        // string is used.
        long intervalTime = mCurrentAccount.getLastLoginIntervalMillis();

        int days = TimeUtil.millisToDay(intervalTime);
        String timeStr;

        // 账号上次登录距离现在的时间，大于一天显示天，小于一天大于一小时显示小时，小于一小时大于一分钟显示分钟
        if (days > 0) {
            timeStr = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_day"), days);
        } else {
            int hour = TimeUtil.millisToHour(intervalTime);
            if (hour > 0) {
                timeStr = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_hour"), hour);
            } else {
                int minutes = TimeUtil.millisToMinute(intervalTime);
                if (minutes > 0) {
                    timeStr = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_minute"), minutes);
                } else {
                    timeStr = getString(ResIdUtil.getStringId(getActivity(), "ej_account_selector_last_time_just_now"));
                }
            }
        }

        mLastTimeTv.setText(timeStr);
    }

    private void showIconByUserType() {
        // Only these three types set an icon; any other type leaves the previous image in place.
        switch (mCurrentAccount.getUserType()) {
            case VISITOR:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), ResIdUtil.getDrawableId(getActivity(), "ej_ic_quick_game")));
                break;

            case PHONE:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), ResIdUtil.getDrawableId(getActivity(), "ej_ic_phone_login")));
                break;

            case ACCOUNT:
                mIconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), ResIdUtil.getDrawableId(getActivity(), "ej_ic_account_login")));
                break;
        }
    }

    private void login() {
        // Sends the saved credentials without showing a form; unlike the login screen, a failure
        // reply leads to the password form instead of a toast.
        CommonApiRequest.getDefault().accountLogin(getActivity(), mCurrentAccount.getUserName(),
                mCurrentAccount.getPassword(), new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                OfficialSdk.getInstance().getCallback().loginSuccess(result);
                sendMessage(HANDLER_LOGIN_SUCCESS, result.getData(), mHandler);
            }

            @Override
            public void onFailure(Object errorMsg) {
                // The handler does not read obj for this code; only the code matters.
                sendMessage(HANDLER_TO_ACCOUNT_LOGIN, errorMsg, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_LOGIN_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private interface AccountSelectorCallback {

        void onLoginSuccess(LoginInfo data);

        void onLoginFailure(String msg);

        /**
         * 自动登录失败跳转到账号登录界面
         */
        void onToAccountLogin();
    }

    private static class AccountSelectorHandler extends Handler {

        private AccountSelectorCallback mCallback;

        public AccountSelectorHandler(@NonNull AccountSelectorCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;

                case HANDLER_TO_ACCOUNT_LOGIN:
                    mCallback.onToAccountLogin();
                    break;

                case HANDLER_LOGIN_FAILURE:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
            }
        }
    }
}
