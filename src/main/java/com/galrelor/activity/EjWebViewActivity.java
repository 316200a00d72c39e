/*
 * Shows a URL in a WebView inside the base dialog window, with a progress dialog from load start
 * until a page finishes or an SSL error arrives. The back icon follows the WebView's history
 * instead of the fragment stack, which stays empty here. WeChat pay links go to an external
 * activity, and SSL errors cancel the load and show a message.
 */
package com.galrelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.utils.JsInterface;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

public class EjWebViewActivity extends EjBaseActivity {

    private static final String EXTRA_URL = "extra_url";

    private WebView mWebView;

    private CommonProgressDialog mProgressDialog;

    public static void startAction(Context context, String url) {
        // A null or empty URL returns without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK allows a non-activity context to start this; SINGLE_TOP reuses an instance
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URL, url);
        intent.setClass(context, EjWebViewActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_web");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        mWebView = findViewById(ResIdUtil.getViewId(this, "ej_web_view"));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(false);

        // The WebView keeps neither form data nor passwords.
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(false);

        // 设置webView属性, 能够执行Javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        // JsInterface is exposed to page scripts under the name AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        // Gives the WebView focus on touch so page inputs receive key events;
        // Activity.onTouchEvent returns false here because finishOnTouchOutside is off, so the
        // WebView still handles the touch.
        mWebView.setOnTouchListener((v, event) -> {
            int eventCode = event.getAction();
            if (eventCode == MotionEvent.ACTION_DOWN
                    || eventCode == MotionEvent.ACTION_UP) {
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
            }
            return EjWebViewActivity.super.onTouchEvent(event);
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                end();
                // Because isShowBack is overridden to canGoBack, showBack and hideBack follow the
                // page history.
                if (mWebView.canGoBack()) {
                    showBack();
                } else {
                    hideBack();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果是微信支付, 启动本地SDK进行支付
                if (url.startsWith("weixin://wap/pay")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast(EjWebViewActivity.this, WrapStringUtil.getString("ej_msg_please_install_weixin"));
                        e.printStackTrace();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                end();
                // cancel refuses the page with the invalid certificate; the dialog only informs
                // the user.
                handler.cancel();
                new AlertDialog.Builder(view.getContext())
                        .setMessage(WrapStringUtil.getString("ej_msg_ssl_cert_invalid"))
                        .setNegativeButton("cancel", null)
                        .show();
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient());


    }

    @Override
    protected void initData() {
        // The progress dialog is shown before loading; end() hides it on page finish or SSL error.
        start();
        String url = getIntent().getStringExtra(EXTRA_URL);
        mWebView.loadUrl(url);
    }

    @Override
    protected boolean isShowBack() {
        // The hardware back key still checks the fragment stack, which is empty here, so it closes
        // the window.
        return mWebView.canGoBack();
    }

    @Override
    protected void onBack() {
        // super.onBack runs hideBack while canGoBack is still true, so the icon stays until
        // onPageFinished of the previous page updates it.
        super.onBack();
        mWebView.goBack();
    }

    private void start() {
        // Built once on first use and reused by later loads.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
        mProgressDialog.show();
    }

    private void end() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
