/*
 * Holds the init reply of the older interface. On top of the Msg result flag and message, it
 * carries the session values token and sessid, support contact details, a forgot-password address,
 * the terms address, and a set of floating-button and red-dot switches. All thirteen fields are
 * plain strings with a getter and setter pair. Nothing is parsed, checked or converted, so each
 * field stays null until a setter or a deserializer fills it.
 */
package com.galrelor.model;

/**
 * 初始化返回（旧接口）
 */
public class InitMsg extends Msg {
    /**
     * Token from the init reply, held as an opaque string with no format or length check.
     */
    private String token;
    private String sessid;
    private String qq;// QQ群号
    private String phone;// 客服电话
    private String fpwd;// 忘记密码地址
    private String dscret;
    /**
     * This float field, the three after it and the two red-dot fields are strings rather than
     * booleans. Any on or off reading depends on how the caller compares the text.
     */
    private String libaofloat;// 礼包悬浮
    private String userfloat;// 用户信息悬浮
    private String servicefloat;// 客服悬浮
    private String tuijianfloat;// 推荐悬浮
    private String libaonew;// 礼包红点提示
    private String servicenew;// 客服红点提示
    /**
     * Kept exactly as given; it is not parsed or checked as an address.
     */
    private String termsofservice;// 用户协议地址

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFpwd() {
        return fpwd;
    }

    public void setFpwd(String fpwd) {
        this.fpwd = fpwd;
    }

    public String getDscret() {
        return dscret;
    }

    public void setDscret(String dscret) {
        this.dscret = dscret;
    }

    public String getLibaofloat() {
        return libaofloat;
    }

    public void setLibaofloat(String libaofloat) {
        this.libaofloat = libaofloat;
    }

    public String getUserfloat() {
        return userfloat;
    }

    public void setUserfloat(String userfloat) {
        this.userfloat = userfloat;
    }

    public String getServicefloat() {
        return servicefloat;
    }

    public void setServicefloat(String servicefloat) {
        this.servicefloat = servicefloat;
    }

    public String getTuijianfloat() {
        return tuijianfloat;
    }

    public void setTuijianfloat(String tuijianfloat) {
        this.tuijianfloat = tuijianfloat;
    }

    public String getLibaonew() {
        return libaonew;
    }

    public void setLibaonew(String libaonew) {
        this.libaonew = libaonew;
    }

    public String getServicenew() {
        return servicenew;
    }

    public void setServicenew(String servicenew) {
        this.servicenew = servicenew;
    }

    public String getTermsofservice() {
        return termsofservice;
    }

    public void setTermsofservice(String termsofservice) {
        this.termsofservice = termsofservice;
    }
}
