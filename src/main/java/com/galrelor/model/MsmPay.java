/*
 * Order reply of the older interface. It carries a pay page address, order numbers and extra order
 * values on top of the Msg result flag and message. All fields are strings passed through without
 * checks.
 */
package com.galrelor.model;

/**
 * 下单返回（旧接口）：支付地址、订单号和拓展信息
 */
public class MsmPay extends Msg {
    /**
     * Read by PayDataRequest on ORDER_SUCCESS. A null or empty value opens no pay page, but the
     * result text is still reported.
     */
    private String payurl;
    /**
     * billno and oid are separate fields, and nothing here keeps them in step.
     */
    private String billno;
    private String mz;// 商品名称
    private String oid;// 订单号
    private String sessid;// 用户id
    private String spid;// 商户ID
    private String spurl;// 商户回调url
    private String wzm;
    /**
     * Signature string stored as received; it is neither computed nor verified here.
     */
    private String sign;

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setSpurl(String spurl) {
        this.spurl = spurl;
    }

    public String getWzm() {
        return wzm;
    }

    public void setWzm(String wzm) {
        this.wzm = wzm;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
