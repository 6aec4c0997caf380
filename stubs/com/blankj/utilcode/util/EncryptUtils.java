/*
 * Stand-in for Blankj's utilcode EncryptUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): the digests the app calls.
 */
package com.blankj.utilcode.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * MD5 of the string's UTF-8 bytes as 32 upper-case hex digits; "" for null or empty input.
     */
    public static String encryptMD5ToString(String data) {
        return encryptMD5ToString(data == null ? null : data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * MD5 of the bytes as 32 upper-case hex digits; "" for null or empty input.
     */
    public static String encryptMD5ToString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
