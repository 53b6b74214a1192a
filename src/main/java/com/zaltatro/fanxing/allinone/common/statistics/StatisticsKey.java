package com.zaltatro.fanxing.allinone.common.statistics;

import java.util.Locale;

/** Statistics event keys: each constant's key is its name in lower case, with the fx prefix. */
public enum StatisticsKey {
    GALLERY_PHOTO_CLICK, GALLERY_PHOTO_EXPOSE, GALLERY_VIEWER_EVENT, INFO, MEDAL_WALL_CLICK;

    public String getKey() {
        String key = name().toLowerCase(Locale.ROOT);
        return key.startsWith("fx") ? key : "fx_" + key;
    }

    public String value() {
        return getKey();
    }
}
