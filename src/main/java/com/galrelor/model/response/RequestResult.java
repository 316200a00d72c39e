/*
 * Generic Gson envelope for server replies. result, msg and data map to the same JSON keys, and T
 * fixes the data type. Because T is erased at runtime, Gson builds data as that type only when
 * given the full parameterized type. Otherwise JSON objects come back as maps.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的数据：{"result": bool, "msg": "...", "data": ...}，data 的类型由接口决定
 */
public class RequestResult<T> {
    @SerializedName("result")
    private boolean result;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public boolean isResult() {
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
