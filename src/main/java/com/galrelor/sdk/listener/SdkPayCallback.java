/*
 * Payment outcome: onSuccess carries no data, failure carries a message, or the payment is
 * cancelled.
 */
package com.galrelor.sdk.listener;

/**
 * SDK支付回调
 */
public interface SdkPayCallback {

    void onSuccess();

    void onFailure(String message);

    void onCancel();
}
