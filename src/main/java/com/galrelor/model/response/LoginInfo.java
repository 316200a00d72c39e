/*
 * Gson model of the login response: credentials, game token, user id and account id, a new-user
 * flag and server time, plus the links for the account, order, gift, service, recommendation,
 * announcement and game entries. Annotated fields read the given key; the others read the key
 * equal to the field name.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    /**
     * Accepts the password under "pwd" or "password"; if the JSON carries both, Gson keeps
     * whichever appears last.
     */
    @SerializedName(alternate = "password", value = "pwd")
    private String pwd;// 密码
    @SerializedName("uname")
    private String userName;// 用户名
    @SerializedName("gametoken")
    private String gameToken; // 游戏 token
    /**
     * valid, time and uid have no annotation, so they come from keys with these exact names.
     */
    private String valid; // 是否新用户
    /**
     * Server time is held as the raw string, not parsed into a number or date.
     */
    private String time;  // 当前时间
    private String uid;  // 用户 id
    @SerializedName("userurl")
    private String userInfoUrl;// 用户中心链接
    /**
     * Order link from the "orderurl" key.
     */
    @SerializedName("orderurl")
    private String orderUrl;
    @SerializedName("libaourl")
    private String giftBagUrl;// 礼包中心链接
    @SerializedName("service")
    private String gsUrl;// 客服中心链接
    @SerializedName("tuijian")
    private String recommendUrl;// 游戏推荐链接
    @SerializedName("gonggaourl")
    private String announcementUrl;// 公告链接
    @SerializedName("gameurl")
    private String gameUrl;// 用户进游戏跳转链接
    /**
     * Read from the "accountId" key exactly; Gson matching is case-sensitive, so "accountid" would
     * leave it null.
     */
    private String accountId;

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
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

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the password as received, with no decoding, unlike Account.getPassword.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getGiftBagUrl() {
        return giftBagUrl;
    }

    public void setGiftBagUrl(String giftBagUrl) {
        this.giftBagUrl = giftBagUrl;
    }

    public String getGsUrl() {
        return gsUrl;
    }

    public void setGsUrl(String gsUrl) {
        this.gsUrl = gsUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
