/*
 * Single-method callback that receives an untyped result object.
 */
package com.galrelor.common;

/**
 * 旧版本回调：登录结果（LoginMessageinfo）与支付结果（消息文本）都经onSuccess返回
 */
public interface ApiListener {

    void onSuccess(Object obj);
}
