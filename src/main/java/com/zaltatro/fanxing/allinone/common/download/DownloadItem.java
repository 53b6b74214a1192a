/*
 * Holds one download's source url, display name, target file path and key as final fields.
 * FxDownloader reads url and filePath.
 */
package com.zaltatro.fanxing.allinone.common.download;

/** One file to download: from url into filePath. */
public class DownloadItem {
    public final String url;
    public final String name;
    public final String filePath;
    public final String key;

    public DownloadItem(String url, String name, String filePath, String key, String md5, boolean wifiOnly, boolean overwrite) {
        this.url = url;
        this.name = name;
        this.filePath = filePath;
        this.key = key;
    }
}
