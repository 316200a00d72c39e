/*
 * Order input for the legacy pay flow. The game fills the order, role and server fields, and
 * PayDataRequest reads them through the getters to build each PayRequest call. toPayParams maps
 * the same values onto the newer PayParams. All fields are strings with no validation, so a
 * missing value travels on as null.
 */
package com.galrelor.model;

/**
 * 支付信息（旧接口）
 */
public class PaymentInfo {
    private String appId;
    private String appKey;
    private String agent;
    private String billno;// 游戏订单号
    /**
     * Amount as text; it is never parsed here, so it reaches PayRequest and PayParams in whatever
     * format the caller supplied.
     */
    private String amount;// 金额
    private String extrainfo;// 私有数据
    private String subject;// 描述
    private String serverid;// 区服id
    /**
     * A string flag, not a boolean; it goes unchanged into PayParams.isTest and into the legacy
     * pay request.
     */
    private String istest;
    private String rolename;
    private String rolelevel;
    private String roleid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getIstest() {
        return istest;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    /**
     * Copies the order fields into the PayParams of the new interface; billno becomes orderId.
     */
    public PayParams toPayParams() {
        // A fresh PayParams is built on each call, so later setter calls on this PaymentInfo do
        // not change one already returned.
        PayParams params = new PayParams();
        // Values are assigned without null checks, so a null field here leaves the matching
        // PayParams field null. appId, appKey and agent are not set by this method.
        params.serverId = serverid;
        params.orderId = billno;
        params.amount = amount;
        params.extraInfo = extrainfo;
        params.subject = subject;
        params.isTest = istest;
        params.roleName = rolename;
        params.roleLevel = rolelevel;
        params.roleId = roleid;
        return params;
    }
}
