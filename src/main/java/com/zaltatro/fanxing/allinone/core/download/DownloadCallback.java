/*
 * Callbacks that a downloader invokes for an item as it starts, completes or fails.
 */
package com.zaltatro.fanxing.allinone.core.download;

import com.zaltatro.fanxing.allinone.common.download.DownloadItem;

public interface DownloadCallback {
    interface Listener {
        void onStart(DownloadItem item);

        void onComplete(DownloadItem item);

        void onError(DownloadItem item);
    }
}
