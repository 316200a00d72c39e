package com.galrelor.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.JsInterface;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

public class EjPayWebFragment extends EjBaseFragment {
    private static final String KEY_URL = "key_url";

    private WebView mWebView;
    private CommonProgressDialog mProgressDialog;
    private boolean isAliPay;

    public static Fragment newInstance(String url) {
        Fragment pay = new EjPayWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        pay.setArguments(bundle);
        return pay;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_pay_web");
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(View rootView) {
        mWebView = rootView.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_web_wv"));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        // Page scripts reach a JsInterface bound to the activity under the name AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initEvent() {
        // Returning false lets the WebView still handle the touch. The listener only makes sure
        // the view has focus on press and release.
        mWebView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                default:
                    break;
            }

            return false;
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                end();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The progress dialog is dismissed first, then the user decides: continue calls
                // proceed, and cancel calls cancel on the handler.
                end();
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(WrapStringUtil.getString("ej_msg_ssl_cert_invalid"));
                builder.setPositiveButton("continue", (dialog, which) -> handler.proceed());
                builder.setNegativeButton("cancel", (dialog, which) -> handler.cancel());
                builder.show();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付宝
                if (url.startsWith("intent://") || url.startsWith("alipays://")) {
                    try {
                        isAliPay = true;
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        Activity activity = EjPayWebFragment.this.getActivity();
                        if (activity != null) {
                            activity.startActivityIfNeeded(intent, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true keeps the WebView from trying to load the custom scheme
                    // itself.
                    return true;
                } else { // 其他支付
                    // 支付宝
                    if (isAliPay) {
                        view.loadUrl(url);
                        return true;
                    }

                    // 微信
                    if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showToast(EjPayWebFragment.this.getActivity(), WrapStringUtil.getString("ej_msg_please_install_weixin"));
                            e.printStackTrace();
                        }
                        return true;
                    }

                    // Any other scheme that is not http or https is handed to whatever app handles
                    // it through ACTION_VIEW.
                    if (!url.startsWith("weixin://") && !url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // http and https fall through to the default WebViewClient, which returns
                    // false, so the WebView loads the page itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Set before the arguments are checked, so it is true even when no url was given.
        AppConfig.isPay = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            start();
            String url = bundle.getString(KEY_URL);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onActivityClose() {
        super.onActivityClose();
        ToastUtil.showToast(EjPayWebFragment.this.getActivity(), WrapStringUtil.getString("ej_msg_pay_result"));
        OfficialSdk.getInstance().getCallback().paySuccess();
    }

    /**
     * Builds the dialog once and reuses it on later calls. A touch outside does not dismiss it.
     */
    private void start() {
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false).build();
        }
        mProgressDialog.show();
    }

    /**
     * Checks for null and isShowing, so it does nothing if called before start or after an earlier
     * dismiss, such as when a later page finishes.
     */
    private void end() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
