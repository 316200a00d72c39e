/*
 * Update check reply of the older interface, extending Msg with notice and new-version data. The
 * notice fields report whether a notice changed and where it lives. The version fields give the
 * prompt text, the download address and the update type as strings.
 */
package com.galrelor.model;

/**
 * 更新检查返回（旧接口）
 */
public class UpdateApp extends Msg {
    private boolean announcemenstatus;// 公告是否有更新
    private String announcementurl;// 公告地址
    private String updatecontent;// 更新提示内容
    /**
     * Defaults to false, so a reply that never sets it reads as no new version.
     */
    private boolean newversion;// 是否有新版本
    private String versionurl;// 新版本下载地址
    /**
     * Held as text; the caller decides what each value means and how the update is offered.
     */
    private String updatetype;// 更新方式

    public void setAnnouncemenstatus(boolean announcemenstatus) {
        this.announcemenstatus = announcemenstatus;
    }

    public void setAnnouncementurl(String announcementurl) {
        this.announcementurl = announcementurl;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public boolean getNewversion() {
        return newversion;
    }

    public void setNewversion(boolean newversion) {
        this.newversion = newversion;
    }

    public String getVersionurl() {
        return versionurl;
    }

    public void setVersionurl(String versionurl) {
        this.versionurl = versionurl;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }
}
