package com.zaltatro.fanxing.allinone.common.download;

/**
 * Posted when the proxy download of the media under {@code key} fails; errorType 115 means the
 * disk is full.
 */
public class ProxyDownloadFailedEvent {
    public final String key;
    public final int errorType;

    public ProxyDownloadFailedEvent(String key, int errorType) {
        this.key = key;
        this.errorType = errorType;
    }
}
