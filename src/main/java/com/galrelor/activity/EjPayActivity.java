/*
 * Payment window that hosts a single EjPayFragment inside the base dialog window; startAction
 * places the PayParams in the intent under EXTRA_PAY_PARAMS.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;

import com.galrelor.fragment.EjPayFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.PayParams;

public class EjPayActivity extends EjBaseActivity {
    public static final String EXTRA_PAY_PARAMS = "extra_pay_params";

    public static void startAction(Context context, PayParams payParams) {
        Intent intent = new Intent(context, EjPayActivity.class);
        // putExtra only accepts PayParams if it is Parcelable or Serializable.
        intent.putExtra(EXTRA_PAY_PARAMS, payParams);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_pay");
    }

    @Override
    protected void initView() {
        // Being the only fragment, it makes the back key close the window.
        addFragment(EjPayFragment.newInstance());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
