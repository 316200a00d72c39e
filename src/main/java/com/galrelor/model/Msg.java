package com.galrelor.model;

/**
 * Legacy server reply: the result flag and message of the {"result", "msg", "data"} envelope.
 */
public class Msg {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
