/*
 * Mutable bean of String fields, each with a plain getter and setter. No field is checked or given
 * a default, so a field that was never set reads as null. PlaceOrderInfo exposes getters with the
 * same names for uid, paySelf, purl, orderSign, orderNumber, accessKey, productId and autoCode, so
 * those values can be copied across one to one.
 */
package com.galrelor.sdk.model;

/**
 * 融合下单后交给渠道SDK的支付参数
 */
public class FusionPayParams {
    /**
     * This is compared as text, not as a number or boolean. The same holds for amount, isTest and
     * every id here: all fields are Strings, and no parsing happens in this class.
     */
    private String paySelf;// "1" 时走官方支付
    private String uid;
    private String billNo;// 融合订单号
    private String cpBillId;// 游戏订单号
    private String agent;
    /**
     * Stored exactly as given. For example "6.00" and "6" stay distinct strings here.
     */
    private String amount;// 金额
    private String extraInfo;// 私有数据
    private String subject;// 描述
    /**
     * Kept as text rather than a boolean. It stays null until setIsTest is called.
     */
    private String isTest;
    private String serverId;// 区服id
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * purl through autoCode mirror the fields of the deserialized order reply one for one.
     */
    private String purl;
    private String orderSign;
    private String orderNumber;
    private String accessKey;
    private String productId;
    private String autoCode;

    /**
     * None of the accessors below check or change their values, so null and "" are stored and
     * returned as given.
     */
    public String getPaySelf() {
        return paySelf;
    }

    public void setPaySelf(String paySelf) {
        this.paySelf = paySelf;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCpBillId() {
        return cpBillId;
    }

    public void setCpBillId(String cpBillId) {
        this.cpBillId = cpBillId;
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

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAutoCode() {
        return autoCode;
    }

    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }
}
