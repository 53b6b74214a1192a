package com.zaltatro.fanxing.allinone.common.download;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;

/**
 * Stand-in for the larger app's free-flow proxy download service, which is not part of this
 * module. Free space and the download folder are real; a download or proxy address is never
 * handed out (empty path / null), so callers play the media from its own URL.
 */
public final class ProxyDownloadManager {
    public static final int MODE_STREAM = 0;
    private static final long MIN_FREE_SPACE = 50L * 1024 * 1024;
    private static final ProxyDownloadManager INSTANCE = new ProxyDownloadManager();

    public static ProxyDownloadManager getInstance() {
        return INSTANCE;
    }

    private ProxyDownloadManager() {
    }

    public String getDownloadDir() {
        Context context = KGCommonApplication.getContext();
        File dir = context != null ? new File(context.getCacheDir(), "proxy") : new File(System.getProperty("java.io.tmpdir"), "proxy");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public long getFreeSpace() {
        return new File(getDownloadDir()).getUsableSpace();
    }

    public long getAvailableSpace() {
        return getFreeSpace();
    }

    public long getMinFreeSpace() {
        return MIN_FREE_SPACE;
    }

    public int getDownloadMode() {
        return MODE_STREAM;
    }

    public String startDownload(String key, String url, String saveDir, int mode, String extension) {
        return "";
    }

    public void stopDownload(String key, int reason) {
    }

    public String getProxyUrl(String url, long kugouId) {
        return null;
    }
}
