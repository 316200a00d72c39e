/*
 * Gson model of one payment channel entry, with a display name, short name, channel code and a
 * balance figure, plus channel code strings as constants.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class PayType {

    // 支付宝
    public static final String PAY_TYPE_ALI = "alipaywap";
    // 微信
    public static final String PAY_TYPE_WECHAT = "wechat";
    // 手机卡充值通道
    public static final String PAY_TYPE_SMS = "smspay";
    // 微信支付宝充值通道
    public static final String PAY_TYPE_PLATFORM = "platform";
    // 预存款余额
    public static final String PAY_TYPE_DEPOSIT = "deposit";
    // 充值中心联通支付
    public static final String PAY_TYPE_UNION = "union";
    // 预消费余额
    public static final String PAY_TYPE_CREDIT = "credit";

    @SerializedName("payname")
    private String payName; // 支付名称
    @SerializedName("paychar")
    private String payChar; // 支付简称
    /**
     * Raw channel code string from the "paytype" key.
     */
    @SerializedName("paytype")
    private String payType;  // 支付方式
    // 预存款余额
    private float overdrawn;

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayChar() {
        return payChar;
    }

    public void setPayChar(String payChar) {
        this.payChar = payChar;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Read from the "overdrawn" key as a float, 0 when absent; float keeps about seven significant
     * digits, so 1234567.89 is held as 1234567.875.
     */
    public float getOverdrawn() {
        return overdrawn;
    }

    public void setOverdrawn(float overdrawn) {
        this.overdrawn = overdrawn;
    }
}
