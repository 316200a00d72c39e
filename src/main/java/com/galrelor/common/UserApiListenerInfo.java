/*
 * Callback notified with an untyped object when the user logs out.
 */
package com.galrelor.common;

/**
 * 旧版本账户回调：切换账号时以"logout"通知注销
 */
public interface UserApiListenerInfo {

    void onLogout(Object obj);
}
