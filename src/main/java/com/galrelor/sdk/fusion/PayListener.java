/*
 * Pay callback; success gives one message, failure a string code plus message.
 */
package com.galrelor.sdk.fusion;

/**
 * 渠道支付回调
 */
public interface PayListener {

    void onSuccess(String msg);

    void onFailure(String code, String msg);
}
