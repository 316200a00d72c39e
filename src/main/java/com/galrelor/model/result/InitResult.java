/*
 * Init outcome with an int result code and a message; the class itself enforces no range of codes.
 */
package com.galrelor.model.result;

/**
 * 初始化结果：0 成功，1 失败
 */
public class InitResult {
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
