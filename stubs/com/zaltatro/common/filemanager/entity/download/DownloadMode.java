package com.zaltatro.common.filemanager.entity.download;

/** Stand-in for the music app's download modes (its download service can't be had). */
public enum DownloadMode {
    NORMAL;

    public static DownloadMode getDefault() {
        return NORMAL;
    }
}
