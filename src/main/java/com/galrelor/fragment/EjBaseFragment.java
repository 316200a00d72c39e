/*
 * Base for these screens: onCreateView inflates the subclass layout, then calls initView,
 * initEvent and initData in that order. That order lets subclasses bind views first, wire
 * listeners and handlers second, and fill data last. The navigation helpers forward to the hosting
 * EjBaseActivity and do nothing under any other host.
 */
package com.galrelor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.activity.EjBaseActivity;
import com.galrelor.activity.EjWebViewActivity;

public abstract class EjBaseFragment extends Fragment implements View.OnTouchListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        initView(view);
        initEvent();
        initData();

        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * Returns null when the fragment is detached or its activity is not an EjBaseActivity.
     */
    protected EjBaseActivity getBaseActivity() {
        if (getActivity() instanceof EjBaseActivity) {
            return (EjBaseActivity) getActivity();
        }

        return null;
    }

    protected void addFragment(Fragment fragment) {
        EjBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }

    protected void replaceFragment(Fragment fragment) {
        EjBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.replaceFragment(fragment);
        }
    }

    /**
     * obtainMessage takes a pooled Message bound to handler; sendToTarget queues it on that
     * handler's looper, so handleMessage runs there and not on the caller's thread.
     */
    public void sendMessage(int what, Object obj, Handler handler) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.sendToTarget();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so taps on its empty areas are not
        // passed to views beneath it.
        return true;
    }

    public void onActivityClose() {

    }

    public void startWebView(String url) {
        EjWebViewActivity.startAction(getActivity(), url);
    }

    /**
     * Does nothing when the fragment is no longer attached.
     */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
