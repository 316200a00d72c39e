/*
 * Login-method screen with two buttons: quick game runs the inherited visitor login, and account
 * login asks the host, through the callback, to show its account screen. It can also embed an
 * extra login fragment supplied by OfficialSdk into a container in its layout. Login success
 * arrives from the base Handler and is forwarded to the callback; this screen defines no message
 * codes of its own.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.sdk.OfficialSdk;

public class EnLoginMethodSelector extends AbstractLoginMethodSelector {

    private TextView mQuickGameBtn;
    private TextView mAccountLoginBtn;

    private FragmentManager mFragmentManager;

    /**
     * Set once in the constructor; receives the request to open account login and the final
     * visitor login result.
     */
    private EnLoginMethodSelectorCallback mCallback;

    public interface EnLoginMethodSelectorCallback {
        void onToAccountLogin();

        void onLoginSuccess(LoginInfo loginInfo);
    }

    public EnLoginMethodSelector(Context context, FragmentManager fragmentManager,
                                 EnLoginMethodSelectorCallback callback) {
        super(context);
        this.mFragmentManager = fragmentManager;
        this.mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "ej_view_login_method_selector_en");
    }

    @Override
    public void initView(View rootView) {
        mQuickGameBtn = rootView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_login_method_quick_game_btn"));
        mAccountLoginBtn = rootView.findViewById(ResIdUtil
                .getViewId(mContext, "ej_login_method_account_login_btn"));

        setExtraView();
        initIconsView();
    }

    /**
     * Adds the SDK's other-login fragment only when an extra view and a fragment exist and the
     * container is still empty, so a repeated initView does not stack a second fragment in it.
     */
    private void setExtraView() {
        OfficialSdk.ExtraView extraView = OfficialSdk.getInstance().getExtraView();
        if (extraView != null) {
            EjBaseFragment fragment = extraView.getOtherLoginFragment();
            if (fragment != null) {
                Fragment currentFragment = mFragmentManager
                        .findFragmentById(ResIdUtil.getViewId(mContext, "ej_container_other_login"));
                if (currentFragment == null) {
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.add(ResIdUtil.getViewId(mContext, "ej_container_other_login"), fragment);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Both sizes read the same dp_25 dimension, which gives square icons. setCompoundDrawables
     * draws each drawable with the bounds already set on it, so setBounds must come first or the
     * icon would not be sized.
     */
    private void initIconsView() {
        int iconWidth = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        int iconHeight = mContext.getResources()
                .getDimensionPixelOffset(ResIdUtil.getDimenId(mContext, "dp_25"));
        Drawable drawable = ContextCompat
                .getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_quick_game"));
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        mQuickGameBtn.setCompoundDrawables(drawable, null, null, null);

        drawable = ContextCompat
                .getDrawable(mContext, ResIdUtil.getDrawableId(mContext, "ej_ic_account_login"));
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        mAccountLoginBtn.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void initEvent() {
        // The click handlers use the views found in initView, so initView must run before this.
        mQuickGameBtn.setOnClickListener(view -> visitor());
        mAccountLoginBtn.setOnClickListener(view -> mCallback.onToAccountLogin());
    }

    @Override
    public void initData() {

    }

    @Override
    void onLoginSuccess(LoginInfo loginInfo) {
        mCallback.onLoginSuccess(loginInfo);
    }

    /**
     * Nothing to do, since this screen sends no codes beyond the ones the base class handles.
     */
    @Override
    void onHandleMessage(Message msg) {
        // do nothing
    }
}
