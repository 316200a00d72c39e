/*
 * Gson model of the update check response: whether a newer version exists, where to download it,
 * what to tell the user, how to update, and whether the announcement changed and where it is.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {
    /**
     * Gson maps each field from the lower-case key in its annotation; keys absent from the JSON
     * leave strings null and booleans false.
     */
    @SerializedName("versionurl")
    private String versionUrl; // 最新版本安装包的下载地址
    @SerializedName("newversion")
    private boolean isNewVersion; // 是否有新版本
    @SerializedName("updatecontent")
    private String updateContent; // 需要更新的提示内容
    @SerializedName("updatetype")
    private String updateType;// 更新方式
    @SerializedName("announcemenstatus")
    private boolean announcementStatus; // 公告是否有更新
    @SerializedName("announcementurl")
    private String announcementUrl; // 公告地址

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean isNewVersion() {
        return isNewVersion;
    }

    /**
     * Writes the same field as setNewVersion; passing null throws NullPointerException on
     * unboxing.
     */
    public void setIsNewVersion(Boolean newVersion) {
        isNewVersion = newVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public boolean isAnnouncementStatus() {
        return announcementStatus;
    }

    public void setAnnouncementStatus(boolean announcementStatus) {
        this.announcementStatus = announcementStatus;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    /**
     * Boxed twin of isAnnouncementStatus, reading the same field.
     */
    public Boolean getAnnouncementStatus() {
        return announcementStatus;
    }

    /**
     * Same unboxing rule as setIsNewVersion: null throws NullPointerException.
     */
    public void setAnnouncementStatus(Boolean announcementStatus) {
        this.announcementStatus = announcementStatus;
    }
}
