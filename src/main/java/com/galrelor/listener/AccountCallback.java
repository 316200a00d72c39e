/*
 * Callback that receives login results and notice of an account switch.
 */
package com.galrelor.listener;

import com.galrelor.model.result.LoginResult;

/**
 * 账号回调：登录结果与切换账号
 */
public interface AccountCallback {

    void onLoginResult(LoginResult result);

    void onSwitchAccount();
}
