/*
 * One pay mode of the older interface: a long balance, a short key and a display name.
 */
package com.galrelor.model;

/**
 * 支付方式
 */
public class PayData {
    private long overdrawn;// 预存款余额
    /**
     * PayDataRequest compares this key with "platform" to choose target "2". Any other value, null
     * included, falls to target "5".
     */
    private String paychar;// 支付简称
    private String payname;// 支付名称

    public long getOverdrawn() {
        return overdrawn;
    }

    public void setOverdrawn(long overdrawn) {
        this.overdrawn = overdrawn;
    }

    public String getPaychar() {
        return paychar;
    }

    public void setPaychar(String paychar) {
        this.paychar = paychar;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }
}
