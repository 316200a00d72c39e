/*
 * Callback run for an account switch, which also applies when no user is logged in.
 */
package com.galrelor.listener;

/**
 * 切换账号回调（未登录时也可切换）
 */
public interface SwitchAccountNotLoginListener {

    void onSwitch();
}
