/*
 * Every public method here runs the same normalize step on an address.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.text.TextUtils;

/** Addresses from the API made whole: trimmed, "//host/…" given https; null gives "". */
public class UrlUtils {

    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Trimming comes first so that leading spaces do not hide a leading "//"; text of only
        // spaces ends as "".
        url = url.trim();
        return url.startsWith("//") ? "https:" + url : url;
    }

    public static String normalizeUrl(String url) {
        return normalize(url);
    }

    public static String fixUrl(String url) {
        return normalize(url);
    }

    public static String formatUrl(String url) {
        return normalize(url);
    }

    public static String getFullUrl(String url) {
        return normalize(url);
    }
}
