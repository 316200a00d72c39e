/*
 * Single action run when the user asks to add an account.
 */
package com.galrelor.listener;

/**
 * 添加账号（打开登录方式选择）
 */
public interface AddUserListener {

    void execute();
}
