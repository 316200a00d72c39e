package com.galrelor.sdk.listener;

/**
 * SDK退出回调，isExisted为true表示SDK已完成退出，否则由FusionSdk弹出默认退出确认框
 */
public interface SdkExitCallback {

    void onSuccess(boolean isExisted);

    void onFailure(String message);

    void onCancel();
}
