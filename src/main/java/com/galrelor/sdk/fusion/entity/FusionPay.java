/*
 * Fusion order reply of the older interface. It extends Msg with a user id, an order id, a payself
 * flag, a pay address and an order signature. Its payself, uid, purl and orderSign share names
 * with RhPymentInfo fields, the object given to ChannelSdk.pay.
 */
package com.galrelor.sdk.fusion.entity;

import com.galrelor.model.Msg;

/**
 * 融合下单返回（旧接口）
 */
public class FusionPay extends Msg {
    private String uid;
    private String orderid;
    /**
     * Compared as text rather than parsed, so any value other than the exact string keeps its
     * default meaning.
     */
    private String payself;// "1" 时由默认SDK支付
    private String purl;
    /**
     * Stored as received; nothing here computes or verifies it.
     */
    private String orderSign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayself() {
        return payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
