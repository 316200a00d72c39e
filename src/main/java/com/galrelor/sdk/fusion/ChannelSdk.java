/*
 * Adds login, pay and exit to BaseSdk, each reporting back through its own listener instead of a
 * return value.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.content.Context;

import com.galrelor.sdk.fusion.entity.RhPymentInfo;

/**
 * 渠道实现的约定，类名由meta-data channel_sdk_class_name给出，FusionSdk加载后调用
 */
public abstract class ChannelSdk extends BaseSdk {

    public abstract void login(Context context, LoginListener listener);

    public abstract void pay(Context context, RhPymentInfo payInfo, PayListener listener);

    public abstract void exit(Activity activity, ChannelExitListener listener);
}
