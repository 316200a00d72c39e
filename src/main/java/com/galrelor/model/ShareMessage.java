/*
 * A share payload holding plain text to be shared as a message.
 */
package com.galrelor.model;

/**
 * 分享信息
 */

public class ShareMessage extends ShareInfo {
    public String message;

    public ShareMessage(String message) {
        this.message = message;
    }
}
