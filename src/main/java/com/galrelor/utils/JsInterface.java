/*
 * Bridges calls from web page script into the app: once an instance is registered on a WebView,
 * each @JavascriptInterface method can be called from JavaScript. Depending on the method, it
 * opens an in-app screen, stores an account, switches user or hands a URL to the system. Every
 * call uses the context given at construction.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebViewActivity;
import com.galrelor.common.Notifier;
import com.galrelor.config.AppConfig;
import com.galrelor.model.account.Account;

public class JsInterface {

    /**
     * Used by every bridge method; the switch-user method casts it to Activity, so that path needs
     * an Activity here.
     */
    private Context mContext;

    public JsInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void JavaScriptToJumppassword(){
        EjWebViewActivity.startAction(mContext, AppConfig.userInfoUrl);
    }

    @JavascriptInterface
    public void JavaScriptSavepassword(String userName,String password,String uid){
        // Builds the account from the three strings exactly as the page passed them.
        Account account=new Account(userName,password,uid);
        AccountManager.getDefault().addAccount(mContext,account);
    }

    @JavascriptInterface
    public void JavaScriptToJumpLogin(){
        /**这里可以弹出去登录的页面*/
        EjLoginActivity.startAction(mContext);
    }
    @JavascriptInterface
    public void JavascriptToDown(String url){
        // ACTION_VIEW lets the system choose the app that handles the URL's scheme, for example a
        // browser for http links.
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void JavascriptSwitchUser(){
        // The switch runs before finish, so the hosting screen closes only afterwards; a
        // non-Activity context throws ClassCastException on this cast.
        Notifier.getInstance().switchAccount((Activity) mContext);
        ((Activity)mContext).finish();
    }

    @JavascriptInterface
    public void JavascriptGoToout(String url){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(i);
    }
}
