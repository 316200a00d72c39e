/*
 * Callback pair reporting initialization success or failure with a message.
 */
package com.galrelor.common;

/**
 * 旧版本初始化回调
 */
public interface InitListener {

    void Success(String msg);

    void fail(String msg);
}
