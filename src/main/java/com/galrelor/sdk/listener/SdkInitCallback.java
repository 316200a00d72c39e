/*
 * Init outcome: onSuccess carries no data, and onFailure carries a message string.
 */
package com.galrelor.sdk.listener;

/**
 * SDK初始化回调
 */
public interface SdkInitCallback {

    void onSuccess();

    void onFailure(String message);
}
