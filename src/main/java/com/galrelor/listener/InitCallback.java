/*
 * Callback that receives the InitResult of initialization.
 */
package com.galrelor.listener;

import com.galrelor.model.result.InitResult;

/**
 * 初始化回调
 */
public interface InitCallback {

    void onInitResult(InitResult result);
}
