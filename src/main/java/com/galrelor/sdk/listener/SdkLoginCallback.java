/*
 * Login outcome: success with an untyped data object, a failure message, or cancel.
 */
package com.galrelor.sdk.listener;

/**
 * SDK登录回调
 */
public interface SdkLoginCallback {

    void onSuccess(Object data);

    void onFailure(String message);

    void onCancel();
}
