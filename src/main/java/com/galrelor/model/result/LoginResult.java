/*
 * Login outcome for the game: a result code and message, plus the uid, game token, server time and
 * session id. The user fields stay null unless a setter fills them. Callers should read them only
 * after checking resultCode, because nothing here ties them to a success code.
 */
package com.galrelor.model.result;

/**
 * 登录结果：10 成功，11 失败，12 取消；成功时带用户信息
 */
public class LoginResult {
    private int resultCode;
    private String msg;
    private String uid;// 用户 id
    private String gameToken;// 游戏 token
    private String time;// 服务器时间
    private String sessionId;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
