/*
 * Exit outcome passed back to the game as an int result code and a message, with no checks on
 * either value.
 */
package com.galrelor.model.result;

/**
 * 退出结果：30 成功，31 失败，32 取消
 */
public class ExitResult {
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
