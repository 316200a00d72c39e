/*
 * Shows app-update content loaded from a URL in a WebView, with positive and negative buttons, and
 * cannot be cancelled by back or outside taps. The URL and the constraint flag are read only in
 * initData during onCreate, so they must be set before the dialog is created; changing them
 * afterwards does not affect a dialog that already exists. When the update is constrained, the
 * negative row is hidden and only the positive button remains. Both buttons dismiss the dialog and
 * then call their listener. The Builder wraps one instance and applies BaseDialog's width on show.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener {

    private String mContentUrl;
    private boolean isConstraint;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    private WebView mContentWv;
    private ViewGroup mNegativeLayout;
    private TextView mNegativeTv;
    private TextView mPositiveTv;

    public AppUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because the window rejects feature
        // requests once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_view_app_update_dialog"));
        // With cancel turned off, the two buttons are the only way to close the dialog.
        setCancelable(false);
        initView();
        initEvent();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mContentWv = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_content_wv"));
        mNegativeLayout = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_negative_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_app_update_positive_tv"));
        // Narrow columns with a wide viewport let the page lay out to the WebView's width, and
        // JavaScript is enabled for the loaded page.
        mContentWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mContentWv.getSettings().setUseWideViewPort(true);
        mContentWv.getSettings().setJavaScriptEnabled(true);
        // A transparent WebView lets the dialog's own background show behind the page.
        mContentWv.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initEvent() {
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
    }

    private void initData() {
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mContentUrl)) {
            mContentWv.loadUrl(mContentUrl);
        }
        // A constrained update removes the whole negative row, so the user can only accept.
        if (isConstraint) {
            mNegativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_app_update_negative_tv")) {
            // Dismissing before the listener runs means the listener sees a closed dialog, and the
            // same holds for the positive branch.
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(view);
            }
        } else
        if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_app_update_positive_tv")) {
            dismiss();
            if (mPositiveListener != null) {
                mPositiveListener.onClick(view);
            }
        }
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public void setConstraint(boolean constraint) {
        isConstraint = constraint;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        mNegativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
    }

    public static class Builder {

        private AppUpdateDialog mDialog;

        public Builder(Context context) {
            mDialog = new AppUpdateDialog(context);
        }

        public Builder setContentUrl(String contentUrl) {
            mDialog.setContentUrl(contentUrl);
            return this;
        }

        public Builder setConstraint(boolean constraint) {
            mDialog.setConstraint(constraint);
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            mDialog.setNegativeListener(listener);
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            mDialog.setPositiveListener(listener);
            return this;
        }

        public Builder setWidth(int width) {
            mDialog.setWidth(width);
            return this;
        }

        public AppUpdateDialog create() {
            // On Lollipop and later, create runs onCreate right away, so setters called after this
            // are ignored; on older versions onCreate waits for the first show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }

        /**
         * show creates the dialog if needed and then applies the BaseDialog width.
         */
        public AppUpdateDialog show() {
            mDialog.show();
            return mDialog;
        }
    }

}
