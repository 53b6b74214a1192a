package com.zaltatro.common.filemanager.service.util;

import com.zaltatro.common.filemanager.entity.download.DownloadMode;

/**
 * Stand-in for the client of the music app's download service (which can't be had): it keeps the
 * speed limit (bytes per second) that a video screen sets on downloads while it plays.
 */
public final class FileServiceUtil {
    private static long sLimit;

    private FileServiceUtil() {
    }

    public static void limitDownloads(long bytesPerSecond, DownloadMode mode) {
        sLimit = bytesPerSecond;
    }

    public static void releaseDownloadLimit() {
        sLimit = 0;
    }

    /** The limit in force, 0 when none. */
    public static long getDownloadLimit() {
        return sLimit;
    }
}
