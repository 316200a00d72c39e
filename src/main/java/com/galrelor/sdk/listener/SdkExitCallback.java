/*
 * An exit request ends in one of three calls: success with a flag, failure with a message, or
 * cancel.
 */
package com.galrelor.sdk.listener;

/**
 * SDK退出回调，isExited为true表示SDK已完成退出，否则由FusionSdk弹出默认退出确认框
 */
public interface SdkExitCallback {

    void onSuccess(boolean isExited);

    void onFailure(String message);

    void onCancel();
}
