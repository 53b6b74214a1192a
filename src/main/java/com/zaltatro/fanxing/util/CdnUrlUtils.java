/*
 * Turns a host-less picture path into a CDN address; every other public method here forwards to
 * getCdnUrl.
 */
package com.zaltatro.fanxing.util;

import android.text.TextUtils;

/**
 * Picture addresses: a path without a host is served from the picture CDN.
 */
public final class CdnUrlUtils {
    private static final String CDN_HOST = "https://p.cdn.example/";

    private CdnUrlUtils() {
    }

    public static String getCdnUrl(String url) {
        // Null, empty and already-absolute http or https addresses come back unchanged.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // One leading slash is dropped so the join has a single slash: "/a/b.jpg" and "a/b.jpg"
        // both give CDN_HOST + "a/b.jpg".
        return CDN_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String toCdnUrl(String url) {
        return getCdnUrl(url);
    }

    public static String getFullUrl(String url) {
        return getCdnUrl(url);
    }

    public static String toCdn(String url) {
        return getCdnUrl(url);
    }

    public static String toFullUrl(String url) {
        return getFullUrl(url);
    }

    public static String convert(String url) {
        return getCdnUrl(url);
    }
}
