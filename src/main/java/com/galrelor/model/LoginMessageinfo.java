/*
 * Plain result object for login. It holds a numeric resultCode, a result word, a message and the
 * session values time, gametoken, uid and sessid. There is no validation, so the code and the word
 * can disagree if the setters are given mismatched values.
 */
package com.galrelor.model;

/**
 * 登录结果，旧版 ApiListener 的 onSuccess 收到的对象
 */
public class LoginMessageinfo {
    /**
     * Numeric code stored apart from the result word; no setter updates the other.
     */
    private int resultCode;
    private String result;// "success"、"failure" 或 "cancel"
    private String msg;
    private String time;
    private String gametoken;
    private String uid;
    private String sessid;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so this never throws on unset
        // fields. The seven fields appear in declaration order.
        return "LoginMessageinfo{resultCode=" + resultCode + ", result=" + result + ", msg=" + msg
                + ", time=" + time + ", gametoken=" + gametoken + ", uid=" + uid + ", sessid=" + sessid + "}";
    }
}
