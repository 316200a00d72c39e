/*
 * Login window that starts with a fragment class named in the intent or, without one, with the
 * saved-account selector when accounts exist and the login-method selector otherwise. Closing
 * reports a cancelled login through the official SDK callback, and activity results go to the top
 * fragment and then to the fusion SDK.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrelor.account.AccountManager;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fragment.EjLoginMethodSelectorFragment;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;

public class EjLoginActivity extends EjBaseActivity {
    public static final String EXTRA_FIRST_FRAGMENT = "first_fragment";

    private EjBaseFragment mFirstFragment;

    public static void startAction(Context context) {
        startAction(context, null);
    }

    /**
     * Only the class name travels in the intent; onCreate creates the instance from it, and the
     * bound on cls keeps that instance castable to EjBaseFragment.
     */
    public static void startAction(Context context, Class<? extends EjBaseFragment> cls) {
        Intent intent = new Intent(context, EjLoginActivity.class);
        if (cls != null) {
            intent.putExtra(EXTRA_FIRST_FRAGMENT, cls.getName());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the base onCreate calls initView, which reads
        // mFirstFragment.
        String first = getIntent().getStringExtra(EXTRA_FIRST_FRAGMENT);
        mFirstFragment = (EjBaseFragment) ClazzUtil.newInstance(first);

        // 初始化第一次进入的fragment
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_login");
    }

    @Override
    protected void initView() {
        if (mFirstFragment != null) {
            addFragment(mFirstFragment);
        } else {
            entrySelfLogin();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClose() {
        // Reached from both the close icon and the back key on the last fragment, so either path
        // reports loginCancel after finish is requested.
        super.onClose();
        OfficialSdk.getInstance().getCallback().loginCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The base call forwards the result to the current fragment first.
        super.onActivityResult(requestCode, resultCode, data);
        FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void entrySelfLogin() {
        // Public so other code can restart the default login flow; with no saved accounts the
        // method selector is shown.
        if (AccountManager.getDefault().getAccounts().size() > 0) {
            addFragment(EjAccountSelectorFragment.newInstance());
        } else {
            addFragment(EjLoginMethodSelectorFragment.newInstance());
        }
    }
}
