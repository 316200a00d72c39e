/*
 * Stores one saved login: name, uid, type, last login time and a password kept only in encoded
 * form, with setPassword encoding and getPassword decoding through the Base64 utility.
 */
package com.galrelor.model.account;

import com.galrelor.utils.Base64;

/**
 * 账号信息
 */
public class Account {

    /**
     * 账号
     */
    private String mUserName;

    /**
     * 密码
     */
    private String mPassword;
    /**
     * 用户ID
     */
    private String mUid;

    /**
     * 用户上次登录时间
     */
    private long mLastLoginTime;

    /**
     * 用户类型
     */
    private UserType mUserType = UserType.ACCOUNT;

    /**
     * Leaves name, password and uid null and type ACCOUNT, so getPassword then passes null to
     * decode.
     */
    public Account() {
    }

    public Account(String userName, String password, String uid) {

        setUserName(userName);
        setPassword(password);
        setUid(uid);

        // Accounts built here are plain accounts; set the type afterwards for a visitor or phone
        // login.
        mUserType = UserType.ACCOUNT;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return Base64.decode(mPassword);
    }

    public void setPassword(String password) {
        // Encodes the string's bytes in the platform default charset; a null password throws
        // NullPointerException here.
        mPassword = Base64.encode(password.getBytes());
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        mLastLoginTime = lastLoginTime;
    }

    public UserType getUserType() {
        return mUserType;
    }

    public void setUserType(UserType userType) {
        mUserType = userType;
    }

    /**
     *  获取上次登录的时间间隔
     */
    public long getLastLoginIntervalMillis() {
        // Zero stands for never set; e.g. a last login at 1000 with the clock at 6000 gives 5000
        // ms.
        return (mLastLoginTime != 0) ? (System.currentTimeMillis() - mLastLoginTime) : 0;
    }

    /**
     * UserType 用户类型
     */
    public enum UserType {
        VISITOR,
        ACCOUNT,
        PHONE
    }
}
