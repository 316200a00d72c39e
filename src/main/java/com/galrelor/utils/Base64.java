/*
 * Encoding yields a single line with no line breaks. Decoding accepts input with or without breaks
 * and returns null for null.
 */
package com.galrelor.utils;

/**
 * Base64编解码（字符串使用平台默认字符集）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT));
    }
}
