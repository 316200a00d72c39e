/*
 * Gson model of the initialization response: session and token, contact details, a
 * forgotten-password address, a flag for each floating menu entry and its badge, a change-sdk
 * value and an auto-login setting. Fields with an annotation read the named JSON key; the rest
 * read the key equal to the field name. Every value except the int auto-login setting stays a raw
 * string.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class InitInfo {
    /**
     * Read from the "sessid" key; null if the response lacks it.
     */
    @SerializedName("sessid")
    private String session;

    /**
     * No annotation, so token, qq and phone come from keys with exactly these names, matched
     * case-sensitively.
     */
    private String token;
    private String qq;// QQ群号
    private String phone;// 客服电话
    // 忘记密码(网站地址)
    @SerializedName("fpwd")
    private String forgetPwdUrl;


    /**
     * Each floating entry and each badge is a separate string key; they are kept as received and
     * not turned into booleans, so callers decide what the values mean.
     */
    @SerializedName("userfloat")
    private String floatUserInfo;// 用户信息悬浮
    @SerializedName("libaofloat")
    private String floatGiftBag;// 礼包悬浮
    @SerializedName("servicefloat")
    private String floatGs;// 客服悬浮
    @SerializedName("libaonew")
    private String floatGiftBagNew;// 礼包红点提示
    @SerializedName("servicenew")
    private String floatGsNew;// 客服红点提示
    @SerializedName("announcement_new")
    private String floatAnnouncementNew;// 公告红点提示
    @SerializedName("tuijianfloat")
    private String floatRecommend;// 推荐悬浮
    @SerializedName("gonggaofloat")
    private String floatAnnouncement;// 公告悬浮

    /**
     * Kept as a raw string from the "changesdk" key.
     */
    @SerializedName("changesdk")
    private String changeSdk;

    /**
     * Parsed as an int; a missing key leaves 0, and a non-numeric value makes Gson fail the whole
     * parse.
     */
    @SerializedName("notautologin")
    private int isNotAutoLogin;// 自动登陆设置

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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

    /**
     * Returns the value read from the "fpwd" key.
     */
    public String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    public void setForgetPwdUrl(String forgetPwdUrl) {
        this.forgetPwdUrl = forgetPwdUrl;
    }


    public String getFloatUserInfo() {
        return floatUserInfo;
    }

    public void setFloatUserInfo(String floatUserInfo) {
        this.floatUserInfo = floatUserInfo;
    }

    public String getFloatGiftBag() {
        return floatGiftBag;
    }

    public void setFloatGiftBag(String floatGiftBag) {
        this.floatGiftBag = floatGiftBag;
    }

    public String getFloatGs() {
        return floatGs;
    }

    public void setFloatGs(String floatGs) {
        this.floatGs = floatGs;
    }

    public String getFloatGsNew() {
        return floatGsNew;
    }

    public void setFloatGsNew(String floatGsNew) {
        this.floatGsNew = floatGsNew;
    }

    public String getFloatGiftBagNew() {
        return floatGiftBagNew;
    }

    public void setFloatGiftBagNew(String floatGiftBagNew) {
        this.floatGiftBagNew = floatGiftBagNew;
    }

    public String getFloatAnnouncementNew() {
        return floatAnnouncementNew;
    }

    public void setFloatAnnouncementNew(String floatAnnouncementNew) {
        this.floatAnnouncementNew = floatAnnouncementNew;
    }

    public String getFloatRecommend() {
        return floatRecommend;
    }

    public void setFloatRecommend(String floatRecommend) {
        this.floatRecommend = floatRecommend;
    }

    public String getFloatAnnouncement() {
        return floatAnnouncement;
    }

    public void setFloatAnnouncement(String floatAnnouncement) {
        this.floatAnnouncement = floatAnnouncement;
    }

    public int getIsNotAutoLogin() {
        return isNotAutoLogin;
    }

    public void setIsNotAutoLogin(int isNotAutoLogin) {
        this.isNotAutoLogin = isNotAutoLogin;
    }

    public String getChangeSdk() {
        return changeSdk;
    }

    public void setChangeSdk(String changeSdk) {
        this.changeSdk = changeSdk;
    }

}
