/*
 * Derives a fixed-length key from an address, so one address always maps to the same cache entry;
 * makeKey makes the same call.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The cache key of a media address: the MD5 of the address, in hex. */
public class UrlKeyUtil {

    public static String getKey(String url) {
        // A null address gives the empty key.
        if (url == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 16-byte digest yields 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, the decimal String hash code is used instead, and it may be negative.
            return String.valueOf(url.hashCode());
        }
    }

    public static String makeKey(String url) {
        return getKey(url);
    }
}
