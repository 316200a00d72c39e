/*
 * Share outcome: onSuccess carries no data, failure carries a message, or the share is cancelled.
 */
package com.galrelor.sdk.listener;

/**
 * SDK分享回调
 */
public interface SdkShareCallback {

    void onSuccess();

    void onFailure(String message);

    void onCancel();
}
