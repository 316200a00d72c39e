/*
 * Callback pair reporting exit success or failure, each with a message.
 */
package com.galrelor.common;

/**
 * 旧版本退出回调，取消退出也经fail返回
 */
public interface ExitListener {

    void ExitSuccess(String msg);

    void fail(String msg);
}
