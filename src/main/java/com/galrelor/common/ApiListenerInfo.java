package com.galrelor.common;

/**
 * 旧版本登录、支付接口使用的回调类型
 */
public interface ApiListenerInfo extends ApiListener {
}
