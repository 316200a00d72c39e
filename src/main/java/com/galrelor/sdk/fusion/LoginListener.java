/*
 * Login callback; failure carries a code and a message, both strings.
 */
package com.galrelor.sdk.fusion;

/**
 * 渠道登录回调，result为交给融合服务器校验的渠道登录信息（JSON）
 */
public interface LoginListener {

    void onSuccess(String result);

    void onFailure(String code, String msg);
}
