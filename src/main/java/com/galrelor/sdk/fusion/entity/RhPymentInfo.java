/*
 * Order data handed to ChannelSdk.pay. It holds the game's order fields (amount, role, server,
 * subject, extrainfo, istest, cpBillno) together with payself, uid, billno, purl and orderSign.
 * Every field is a string with a getter and setter and no checks. Amounts and flags reach the
 * channel exactly as set, and a null field stays null.
 */
package com.galrelor.sdk.fusion.entity;

/**
 * 融合支付信息，交给渠道SDK支付
 */
public class RhPymentInfo {
    private String payself;
    private String uid;
    private String billno;// 融合订单号
    private String cpBillno;// 游戏订单号
    private String agent;
    /**
     * Passed on as text, so "6" and "6.00" remain different strings to the channel.
     */
    private String amount;
    private String extrainfo;
    /**
     * String flag, kept as text like PaymentInfo's istest rather than turned into a boolean.
     */
    private String istest;
    private String roleid;
    private String rolelevel;
    private String rolename;
    private String serverid;
    private String subject;
    /**
     * Address string; nothing here checks that it is present before the channel call.
     */
    private String purl;
    private String orderSign;

    public String getPayself() {
        return payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getCpBillno() {
        return cpBillno;
    }

    public void setCpBillno(String cpBillno) {
        this.cpBillno = cpBillno;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getIstest() {
        return istest;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
