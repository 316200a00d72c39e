/*
 * Order reply with a pay address and bill number on top of Msg's result flag and message; both are
 * unchecked strings.
 */
package com.galrelor.model;

/**
 * 下单返回：支付地址和订单号
 */
public class PayMsg extends Msg {
    private String payUrl;
    private String billno;

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }
}
