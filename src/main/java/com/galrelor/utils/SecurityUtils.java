/*
 * A null input throws NullPointerException. Checked digest and encoding exceptions are rethrown
 * wrapped in RuntimeException.
 */
package com.galrelor.utils;

import java.security.MessageDigest;

/**
 * MD5摘要（UTF-8字节，32位小写十六进制）
 */
public class SecurityUtils {

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // For example, "abc" gives 900150983cd24fb0d6963f7d28e17f72.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
