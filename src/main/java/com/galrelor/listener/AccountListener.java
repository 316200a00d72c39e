/*
 * Callback reporting an account operation's success message or its failure cause.
 */
package com.galrelor.listener;

/**
 * 账号操作（如注销）结果回调
 */
public interface AccountListener {

    void onSuccess(String msg);

    void onFailure(String msgCause);
}
