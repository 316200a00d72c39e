package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;

/**
 * An example of the channel SDK that an integrating game hands in, named by the manifest meta-data
 * channel_sdk_class_name. A singleton with a Holder, as ChannelSdkProxy prefers; the tests set
 * what it answers and read what it was given.
 */
public class ExampleChannelSdk extends ChannelSdk {
    public String initFailure;
    public Object loginResult;
    public int inits;
    public Object payData;
    public boolean paidOnMainThread;

    private static class Holder {
        private static final ExampleChannelSdk INSTANCE = new ExampleChannelSdk();
    }

    public static ExampleChannelSdk getInstance() {
        return Holder.INSTANCE;
    }

    ExampleChannelSdk() {
    }

    @Override
    public void init(Context context, SdkInitCallback listener) {
        inits++;
        if (initFailure == null) listener.onSuccess();
        else listener.onFailure(initFailure);
    }

    @Override
    public void login(Context context, SdkLoginCallback listener) {
        listener.onSuccess(loginResult);
    }

    @Override
    public void pay(Context context, Object data, SdkPayCallback listener) {
        payData = data;
        paidOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        listener.onCancel();
    }

    @Override
    public void exit(Context context, SdkExitCallback listener) {
        listener.onSuccess(false);
    }

    /** A channel class without a Holder: ChannelSdkProxy makes it with its constructor. */
    public static class Plain extends ExampleChannelSdk {
    }

    /** The game's pre-login screen named by pre_login_class_name: it starts the channel login. */
    public static class PreLoginActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FusionSdk.getInstance().channelLogin(this, this::finish);
        }
    }
}
