package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;

/**
 * API请求接口
 */
public interface ApiRequest {

    /**
     * 初始化配置
     */
    void initConfig(Context context, HttpRequestListener listener);

    /**
     * 融合初始化
     */
    void fusionInit(Context context, HttpRequestListener listener);

    /**
     * 按手机号获取验证码
     */
    void getVerifyCode(Context context, String phoneNumber, HttpRequestListener listener);

    /**
     * 手机号注册
     */
    void phoneRegister(Context context, String phoneNumber, String verifyCode, HttpRequestListener listener);

    /**
     * 帐号注册
     */
    void accountRegister(Context context, String username, String password, HttpRequestListener listener);

    /**
     * 获取游客账号
     */
    void getVisitorAccount(Context context, HttpRequestListener listener);

    /**
     * 手机号登录
     */
    void phoneLogin(Context context, String username, String password, HttpRequestListener listener);

    /**
     * 帐号登录
     */
    void accountLogin(Context context, String username, String password, HttpRequestListener listener);

    /**
     * Facebook登录
     * 参数为 Facebook userid，非 AccessToken
     */
    void fbLogin(Context context, String fbUserId, HttpRequestListener listener);

    /**
     * 融合的登入校验接口
     */
    void fusionLoginVerify(Context context, String sdkInfo, HttpRequestListener listener);

    /**
     * 获取支付配置
     */
    void getPayConfig(Context context, HttpRequestListener listener);

    /**
     * 公共支付
     */
    void pay(Context context, PayParams params, String payChar, String payTarget, HttpRequestListener listener);

    /**
     * 通用支付
     */
    void commonPay(Context context, PayParams params, String payChar, HttpRequestListener listener);

    /**
     * 平台支付
     */
    void platformPay(Context context, PayParams params, HttpRequestListener listener);

    /**
     * 短信支付
     */
    void smsPay(Context context, PayParams params, HttpRequestListener listener);

    /**
     * 融合下单
     */
    void fusionPlaceOrder(Context context, PayParams params, String orderInfo, HttpRequestListener listener);

    /**
     * 支付回调
     */
    void payCallback(Context context, String receiptData, HttpRequestListener listener);

    /**
     * 谷歌支付回调
     */
    void googlePayCallback(Context context, String json, String signature, String orderId, String amount, HttpRequestListener listener);

    /**
     * 上传角色信息
     */
    void uploadRoleInfo(Context context, RoleInfo info, HttpRequestListener listener);

    /**
     * 登出
     */
    void logout(Context context, HttpRequestListener listener);

    /**
     * 检查更新
     */
    void checkUpdate(Context context, HttpRequestListener listener);
}
