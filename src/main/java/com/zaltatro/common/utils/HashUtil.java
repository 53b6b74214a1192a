/*
 * Hashes the text's UTF-8 bytes and writes each byte as two hex digits, with & 0xff turning -1
 * into "ff". Any exception, including one from null text, yields an empty string.
 */
package com.zaltatro.common.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text, as lower-case hex.
 */
public class HashUtil {
    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
