/*
 * Two callbacks without arguments; neither passes any result back.
 */
package com.galrelor.sdk.fusion;

/**
 * 预登录界面的回调：登录成功后关闭，登录失败时取消
 */
public interface PreLoginListener {

    void close();

    void cancel();
}
