/*
 * Extends the Msg result flag and message with one returned code string.
 */
package com.galrelor.model;

/**
 * 短信验证码返回
 */
public class CodeMsg extends Msg {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
