/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.galrelor.sdk.listener;

/**
 * 预登录界面的关闭回调
 */
public interface PreLoginCallback {

    void close();
}
