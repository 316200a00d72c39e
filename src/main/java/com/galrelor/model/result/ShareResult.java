/*
 * Share outcome with an int result code and a message; the class itself checks neither and
 * enforces no range of codes.
 */
package com.galrelor.model.result;

/**
 * 分享结果：40 成功，41 失败，42 取消
 */
public class ShareResult {
    private int resultCode;
    private String msg;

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
}
