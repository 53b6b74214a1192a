/*
 * Rewrites picture addresses by filling or removing their size mark; every public method except
 * isSizedUrl ends in format, so a change to format changes all of them. format trims the address,
 * gives a protocol-relative one an https scheme, and only then looks for the mark. The int form of
 * getSizedUrl builds the size text as width, "x", height.
 */
package com.zaltatro.fanxing.allinone.common.helper;

import android.text.TextUtils;

/**
 * Picture addresses from the API hold a "{size}" mark where the picture size goes ("…/a_{size}.jpg").
 * Every helper here fills it: with the size asked for ("100x100"), or, for "", drops the mark with the
 * "_" before it. An address without the mark is used as it is; null gives "".
 * The other ImageUrlUtils and ImageSizeUtils are this class under other names.
 */
public class ImageUrlUtils {
    public static final String SIZE_MARK = "{size}";

    public static String format(String url, String size) {
        // This also covers "", so trim never sees null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Trimming first lets "  //h/a.jpg" still be seen as protocol-relative; whitespace-only
        // input passes the empty check, trims to "" and is returned as "".
        url = url.trim();
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        if (!url.contains(SIZE_MARK)) {
            return url;
        }
        if (TextUtils.isEmpty(size)) {
            // "_{size}" is removed first, so "a_{size}.jpg" becomes "a.jpg"; the second replace
            // removes a bare mark with no underscore before it. A null size counts as empty here.
            return url.replace("_" + SIZE_MARK, "").replace(SIZE_MARK, "");
        }
        // Every occurrence is replaced: "a_{size}.jpg" with "100x100" gives "a_100x100.jpg".
        return url.replace(SIZE_MARK, size);
    }

    public static String getSizedUrl(String url, int width, int height) {
        // Example: 120 and 80 give the size "120x80"; the numbers are not checked, so 0 and 0 give
        // "0x0".
        return format(url, width + "x" + height);
    }

    public static boolean isSizedUrl(String url) {
        // Looks at the raw address only, without the trim and scheme handling that format does.
        return url != null && url.contains(SIZE_MARK);
    }

    public static String getSizedUrl(String url, String size) {
        return format(url, size);
    }

    public static String getUrl(String url, String size) {
        return format(url, size);
    }

    public static String formatUrl(String url, String size) {
        return format(url, size);
    }

    /**
     * The one-argument forms drop the mark, so "a_{size}.jpg" comes back as "a.jpg".
     */
    public static String formatUrl(String url) {
        return format(url, "");
    }

    public static String processUrl(String url) {
        return format(url, "");
    }

    public static String appendImageSize(String url, String size) {
        return format(url, size);
    }

    public static String buildImageUrl(String url, String size) {
        return format(url, size);
    }

    public static String buildUrl(String url, String size) {
        return format(url, size);
    }

    public static String buildCoverUrl(String url, String size) {
        return format(url, size);
    }

    public static String buildLogoUrl(String url, String size) {
        return format(url, size);
    }

    public static String getAvatarUrl(String url, String size) {
        return format(url, size);
    }

    public static String getCoverUrl(String url, String size) {
        return format(url, size);
    }

    public static String getImageUrl(String url, String size) {
        return format(url, size);
    }

    public static String getLogoUrl(String url, String size) {
        return format(url, size);
    }

    public static String getPhotoUrl(String url, String size) {
        return format(url, size);
    }

    public static String getPicUrl(String url, String size) {
        return format(url, size);
    }

    public static String appendSize(String url, String size) {
        return format(url, size);
    }

    public static String appendSizeFixed(String url, String size) {
        return format(url, size);
    }

    public static String replaceSize(String url, String size) {
        return format(url, size);
    }

    public static String resize(String url, String size) {
        return format(url, size);
    }

    public static String resizeGifUrl(String url, String size) {
        return format(url, size);
    }

    public static String resizeImageUrl(String url, String size) {
        return format(url, size);
    }

    public static String withSize(String url, String size) {
        return format(url, size);
    }

    public static String formatLogoUrl(String url, String size) {
        return format(url, size);
    }

    public static String formatCoverUrl(String url, String size) {
        return format(url, size);
    }
}
