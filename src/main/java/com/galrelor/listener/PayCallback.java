/*
 * Callback that receives the PayResult of a payment.
 */
package com.galrelor.listener;

import com.galrelor.model.result.PayResult;

/**
 * 支付回调
 */
public interface PayCallback {

    void onPayResult(PayResult result);
}
