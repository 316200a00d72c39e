/*
 * Hosts a stack of fragments in a fullscreen, dialog-sized window with a title bar holding back
 * and close icons. onCreate fixes the order of setup: window flags, layout, width, title icons,
 * then the subclass hooks initView, initEvent and initData, so a subclass can add its first
 * fragment once the views exist. mFragmentStack is kept in step with the FragmentManager back
 * stack: each add pushes one entry, each pop removes one, and replace swaps the top. Both the back
 * icon's visibility and the hardware back key read its size to decide between popping a fragment
 * and finishing the activity.
 */
package com.galrelor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.ScreenUtil;

import java.util.Stack;

public abstract class EjBaseActivity extends FragmentActivity {
    /**
     * Updated together with the FragmentManager back stack, so its size always equals the number
     * of fragments added through this class.
     */
    protected Stack<Fragment> mFragmentStack = new Stack<>();

    private ImageView mBackIv;
    private ImageView mCloseIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        setFinishOnTouchOutside(false);

        // Runs after setContentView so the attributes apply to the inflated window; for example, a
        // 1080 px wide portrait screen gives 1080 × 0.9 = 972 px.
        setWindowWidth(getWindowWidthPercent());

        // Title icons are looked up before the subclass hooks, so showBack, reached through
        // addFragment in initView, already sees them.
        initTitleView();
        initTitleEvent();
        initView();
        initEvent();
        initData();
    }

    private void initTitleView() {
        // Either icon may be absent from a subclass layout, in which case findViewById yields
        // null; every later use checks for that.
        mBackIv = findViewById(ResIdUtil.getViewId(this, "dialog_title_back_iv"));
        mCloseIv = findViewById(ResIdUtil.getViewId(this, "dialog_title_close_iv"));
    }

    private void initTitleEvent() {
        if (mBackIv != null) {
            mBackIv.setOnClickListener(v -> onBack());
        }
        if (mCloseIv != null) {
            mCloseIv.setOnClickListener(v -> onClose());
        }
    }

    /**
     * Pops one fragment, then hides the icon only if isShowBack has become false.
     */
    protected void onBack() {
        back();
        hideBack();
    }

    /**
     * True once there is a fragment below the top one to return to; subclasses may base this on
     * other state.
     */
    protected boolean isShowBack() {
        return mFragmentStack.size() > 1;
    }

    protected void showBack() {
        if (mBackIv == null) {
            return;
        }
        // Changes visibility only when needed, so repeated calls are harmless.
        if (isShowBack() && mBackIv.getVisibility() != View.VISIBLE) {
            mBackIv.setVisibility(View.VISIBLE);
        }
    }

    protected void hideBack() {
        if (mBackIv == null) {
            return;
        }
        if (!isShowBack() && mBackIv.getVisibility() == View.VISIBLE) {
            mBackIv.setVisibility(View.GONE);
        }
    }

    /**
     * Lets an EjBaseFragment on top react before the activity finishes; any other fragment type is
     * skipped.
     */
    protected void onClose() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof EjBaseFragment) {
            ((EjBaseFragment) fragment).onActivityClose();
        }
        finish();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    protected void setWindowWidth(float percent) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The cast truncates toward zero, so fractional pixels are dropped.
        lp.width = (int) (ScreenUtil.getScreenWidth(this) * percent);
        getWindow().setAttributes(lp);
    }

    /**
     * 动态获取需要的窗口大小
     */
    protected float getWindowWidthPercent() {
        Configuration configuration = getResources().getConfiguration();
        // Portrait gives 0.9, landscape 0.7, and any other orientation value falls back to full
        // width.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0.9f;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 0.7f;
        } else {
            return 1f;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed either way; with one fragment or none the window closes instead
            // of popping, so the container never shows empty.
            if (mFragmentStack.size() > 1) {
                onBack();
            } else {
                onClose();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * replace plus addToBackStack lets popBackStack restore the previous fragment; the stack entry
     * and showBack follow so the icon appears once two fragments exist.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ResIdUtil.getViewId(this, "ej_container"), fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        mFragmentStack.push(fragment);
        showBack();
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops the current entry before adding, so the fragment count stays the same; that is why
        // showBack is not called here.
        if (mFragmentStack.size() > 0) {
            fragmentManager.popBackStack();
            mFragmentStack.pop();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(ResIdUtil.getViewId(this, "ej_container"), fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        mFragmentStack.push(fragment);
    }

    protected void back() {
        // Never pops the last fragment, so at least one stays on screen.
        if (mFragmentStack.size() > 1) {
            getSupportFragmentManager().popBackStack();
            mFragmentStack.pop();
        }
    }

    protected int getFragmentCount() {
        return mFragmentStack.size();
    }

    protected Fragment getCurrentFragment() {
        // lastElement throws on an empty stack; that case returns null.
        try {
            return mFragmentStack.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The top fragment sees the result before the framework's own dispatch.
        if (getFragmentCount() > 0) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
