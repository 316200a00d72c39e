/*
 * Callback run when a logged-in user switches accounts.
 */
package com.galrelor.listener;

/**
 * 切换账号回调（已登录时）
 */
public interface SwitchAccountListener {

    void onSwitch();
}
