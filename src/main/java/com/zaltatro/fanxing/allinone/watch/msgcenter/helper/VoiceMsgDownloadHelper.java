/*
 * Downloads voice message files in two serial stages. enqueueRequest puts a message on
 * requestQueue, and each message is sent through VoiceMsgAuthProtocol to get a media URL. Messages
 * that get one move to downloadQueue, where FxDownloader saves the file into the media cache
 * directory and the file path is written to the database. The requesting and downloading flags
 * keep one request and one download running at a time, and each callback clears its flag and pulls
 * the next item.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.BaseContext;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.download.DownloadItem;
import com.zaltatro.fanxing.allinone.common.download.FxDownloader;
import com.zaltatro.fanxing.allinone.common.utils.UrlKeyUtil;
import com.zaltatro.fanxing.allinone.common.utils.file.FxFileUtil;
import com.zaltatro.fanxing.allinone.core.download.DownloadCallback;
import com.zaltatro.fanxing.allinone.network.RequestProtocol;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MediaMsgBusinessExt;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.VoiceMsgUploadAuthEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VoiceMsgDownloadHelper {
    private ConcurrentLinkedQueue<ChatMsgEntityForUI> requestQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<ChatMsgEntityForUI> downloadQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean requesting;
    private volatile boolean downloading;

    private static class Holder {
        public static final VoiceMsgDownloadHelper INSTANCE = new VoiceMsgDownloadHelper();
    }

    public static VoiceMsgDownloadHelper getInstance() {
        return Holder.INSTANCE;
    }

    private void startNextRequest() {
        // An empty queue ends the request stage by clearing the flag, so the next enqueueRequest
        // starts it again.
        if (requestQueue.isEmpty()) {
            requesting = false;
            return;
        }
        FxLog.log("VoiceMsgDownloadHelper", "startNextRequest");
        requesting = true;
        requestMediaUrl(requestQueue.poll());
    }

    public void enqueueRequest(ChatMsgEntityForUI msg) {
        FxLog.log("VoiceMsgDownloadHelper", "startRequestDownload");
        MediaMsgBusinessExt msgInfo = msg.msgExtInfo.getCustomExtInfo(MediaMsgBusinessExt.class);
        // Messages without a cloud file name are dropped, since both the URL request and the
        // target path are built from it.
        if (msgInfo == null || TextUtils.isEmpty(msgInfo.cloudFileName)) {
            return;
        }
        requestQueue.offer(msg);
        // Starts the stage only when idle; otherwise the running callback chain reaches this
        // message.
        if (!requesting) {
            requesting = true;
            startNextRequest();
        }
    }

    private void queueDownload(ChatMsgEntityForUI msg) {
        if (msg != null) {
            downloadQueue.offer(msg);
        }

        // A null argument queues nothing and only starts the download stage if it is idle.
        if (!downloading) {
            downloading = true;
            drainDownloadQueue();
        }
    }

    private void drainDownloadQueue() {
        if (downloadQueue.isEmpty()) {
            downloading = false;
            return;
        }
        ChatMsgEntityForUI msg = downloadQueue.poll();
        // poll can return null if another thread took the last item after isEmpty; the flag is
        // reset and queueDownload(null) checks again.
        if (msg != null) {
            downloading = true;
            downloadFile(msg);
        } else {
            downloading = false;
            queueDownload(null);
        }
    }

    private void requestMediaUrl(final ChatMsgEntityForUI msg) {
        MediaMsgBusinessExt msgInfo = msg.msgExtInfo.getCustomExtInfo(MediaMsgBusinessExt.class);
        if (msgInfo == null) {
            startNextRequest();
            return;
        }
        VoiceMsgAuthProtocol helper = new VoiceMsgAuthProtocol();
        helper.request(2, msgInfo.cloudFileName,
                new RequestProtocol.Callback<VoiceMsgUploadAuthEntity>() {

                    @Override
                    public void onSuccess(VoiceMsgUploadAuthEntity data) {
                        // The next URL request starts before this result is handled, so the
                        // request stage keeps moving even if this message gets no URL.
                        requesting = false;
                        startNextRequest();

                        // Falls back to bakUrl when url is empty; with both empty, nothing is
                        // downloaded.
                        String url = TextUtils.isEmpty(data.url) ? data.bakUrl : data.url;
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        msg.setMediaUrl(url);
                        queueDownload(msg);
                    }

                    public void onRequestEmpty() {
                        requesting = false;
                        startNextRequest();
                    }

                    public void onFailed(Integer errorCode, String message) {
                        requesting = false;
                        startNextRequest();
                        queueDownload(null);
                    }
                });
    }

    private void downloadFile(final ChatMsgEntityForUI msg) {
        FxLog.log("VoiceMsgDownloadHelper", "doDownload");
        MediaMsgBusinessExt msgInfo = msg.msgExtInfo.getCustomExtInfo(MediaMsgBusinessExt.class);
        if (msgInfo == null) {
            return;
        }
        String cacheDir = MsgCacheUtil.getMediaCacheDir(msg.myuid, msg.tag);
        // The target is the cache directory string with the cloud file name appended, so the name
        // comes straight from message data.
        String dirPath = cacheDir + msgInfo.cloudFileName;
        // Names that resolve outside the cache directory are refused; for example "../x" lands
        // above it, and the stage moves on to the next download.
        if (!isInsideDir(cacheDir, dirPath)) {
            FxLog.log("VoiceMsgDownloadHelper", "invalid file name");
            downloading = false;
            queueDownload(null);
            return;
        }
        // A non-empty file already on disk is reused: its path is saved and no download starts.
        if (FxFileUtil.exists(dirPath) && FxFileUtil.getFileSize(dirPath) > 0) {
            FxLog.log("VoiceMsgDownloadHelper", "File is exist");
            msg.updateMediaFilePath(dirPath);
            MsgDbHelper.saveMsg(msg, true, false);
            downloading = false;
            queueDownload(null);
            return;
        }
        FxLog.log("VoiceMsgDownloadHelper", dirPath);
        final String filePath = dirPath;
        DownloadItem mDownloadItem = new DownloadItem(msg.getMediaUrl(), msgInfo.cloudFileName, dirPath,
                UrlKeyUtil.makeKey(msg.getMediaUrl()),
                null, false, true);
        FxDownloader.getInstance().init(BaseContext.getContext());
        FxDownloader.getInstance().download(mDownloadItem, new DownloadCallback.Listener() {

            public void onStart(DownloadItem downloadItem) {

            }

            public void onComplete(DownloadItem downloadItem) {
                FxLog.log("VoiceMsgDownloadHelper", "onComplete:" + FxFileUtil.getFileSize(filePath));
                // A zero-size file after completion is not recorded; either way the stage moves to
                // the next item.
                if (FxFileUtil.getFileSize(filePath) > 0) {
                    msg.updateMediaFilePath(filePath);
                    MsgDbHelper.saveMsg(msg, true, false);
                }
                downloading = false;
                queueDownload(null);
            }

            public void onStop(DownloadItem downloadItem) {
            }

            public void onError(DownloadItem downloadItem) {
                FxLog.log("VoiceMsgDownloadHelper", "onError");
                downloading = false;
                queueDownload(null);
            }

            public void onProgress(DownloadItem downloadItem, long byteCount, long totalBytes) {

            }
        });
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Both paths are canonicalized to resolve ".." and links, and the base gets a trailing
            // separator so /cache/a2/f is not taken as inside /cache/a. Any IOException counts as
            // outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void release() {
        FxDownloader.getInstance().stopAll();
        requesting = downloading = false;
        requestQueue.clear();
        downloadQueue.clear();
    }
}
