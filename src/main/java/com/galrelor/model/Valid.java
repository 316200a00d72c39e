/*
 * Adds one text status field to Msg's result flag and message; no value is interpreted.
 */
package com.galrelor.model;

/**
 * 实名认证状态返回
 */
public class Valid extends Msg {
    private String valid;

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
