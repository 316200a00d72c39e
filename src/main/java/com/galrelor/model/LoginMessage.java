/*
 * Carries the register or login reply of the older interface. On top of the Msg result flag and
 * message, it holds the game token, server time, uid, account name and password, a new-user flag,
 * an account id and several page links. Every field is a string, including the time and the flag,
 * so no parsing or checking happens here. A null field means the reply or the caller never set it.
 */
package com.galrelor.model;

/**
 * 注册/登录返回（旧接口）
 */
public class LoginMessage extends Msg {
    private String gametoken;
    /**
     * Server time as text; no unit or format is enforced, so callers must parse it themselves.
     */
    private String time;
    private String uid;
    private String userurl;// 用户中心链接
    private String orderurl;
    private String uname;// 用户名
    private String pwd;// 密码
    private String libaourl;// 礼包中心链接
    private String serviceurl;// 客服中心链接
    private String tuijianurl;// 游戏推荐链接
    /**
     * Kept as text rather than a boolean, so a caller must compare it against the string values
     * the server sends.
     */
    private String valid;// 是否新用户
    private String gameurl;// 进游戏跳转链接
    /**
     * Set independently of uid; nothing here keeps the two equal or derives one from the other.
     */
    private String accountId;

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserurl() {
        return userurl;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }

    public String getOrderurl() {
        return orderurl;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLibaourl(String libaourl) {
        this.libaourl = libaourl;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public String getTuijianurl() {
        return tuijianurl;
    }

    public void setTuijianurl(String tuijianurl) {
        this.tuijianurl = tuijianurl;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getGameurl() {
        return gameurl;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
