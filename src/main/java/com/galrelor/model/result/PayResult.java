/*
 * Pay outcome with an int result code and a message; the class itself checks neither and enforces
 * no range of codes.
 */
package com.galrelor.model.result;

/**
 * 支付结果：20 成功，21 失败，22 取消
 */
public class PayResult {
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
