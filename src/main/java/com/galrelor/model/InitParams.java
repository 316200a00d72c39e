/*
 * Mutable holder for the values given to SDK init; strings start null and both flags false.
 */
package com.galrelor.model;

/**
 * 初始化参数
 */
public class InitParams {
    public String appId;                                // 分配给厂商的游戏编号
    public String appKey;                               // 分配给厂商的游戏key
    public boolean isSwitchAccountAutoLogin = false;    // 切换账号后是否自动登录
    public boolean isOverseas = false;                  // 是否海外版
}
