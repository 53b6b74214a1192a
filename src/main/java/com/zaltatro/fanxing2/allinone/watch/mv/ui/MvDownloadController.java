/*
 * Decides how an MV is fetched once the user answers a network tip dialog: either the remote URLs
 * are posted as they are, or copies are downloaded through the proxy manager and their local paths
 * are posted instead. setUrls must run first to fill the URL list and the required size.
 * showDownloadDialog then shows the tip with a lazily made DownloadCallback, and that callback's
 * onDownload picks the branch. While downloadedPaths is non-empty, failures for a tracked URL and
 * proxy changes post message 9, and onDestroy stops every tracked download.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.download.ProxyDownloadFailedEvent;
import com.zaltatro.fanxing.allinone.common.download.ProxyDownloadManager;
import com.zaltatro.fanxing.allinone.common.network.http.ProxyManager;
import com.zaltatro.fanxing.allinone.common.utils.HashUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.flow.FreeFlowState;
import com.zaltatro.fanxing.allinone.watch.common.dialog.NetworkTipDialog;
import com.zaltatro.fanxing.allinone.watch.liveroominone.event.ProxyChangeEvent;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.presenter.MvPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 观看MV下载控制类
 */
public class MvDownloadController extends BaseController {
    /**
     * Dialog handed over by onDialogShown, kept so dismissDialog can close it before another tip
     * is shown.
     */
    private Dialog progressDialog;
    /**
     * Own copy of the remote URLs. getLocalUrls walks it in order, and the event handlers match
     * download keys against it.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Compared directly with getAvailableSpace(), so it uses the same unit. Zero or less skips the
     * space check.
     */
    private long requiredSize;
    /**
     * Local paths in the same order as urls. It is non-empty only after every URL started
     * downloading in the last getLocalUrls run.
     */
    private List<String> downloadedPaths = new ArrayList<>();
    private DownloadCallback dialogCallback;

    public MvDownloadController(Activity ctx, MvPresenter presenter) {
        super(ctx, presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null list keeps the previous URLs, but requiredSize is updated either way.
     */
    public void setUrls(List<String> urls, long requiredSize) {
        if (urls != null) {
            this.urls.clear();
            this.urls.addAll(urls);
        }
        this.requiredSize = requiredSize;
    }

    /**
     * 展示下载提示dialog
     */
    public void showDownloadDialog() {
        if (NetworkUtils.isNetworkAvailable()) {
            dismissDialog();
            NetworkTipDialog.show(getContext(), !isDownloadBlocked(), getContext().getString(R.string.fx_mv_download_tip_title),
                    getContext().getString(R.string.fx_mv_download_tip_message), getCallback());
        }
    }

    private boolean isDownloadBlocked() {
        // True unless free flow is on and the MV is a live MV; onDownload branches on this.
        return !FreeFlowState.isEnabled() || !isLiveMv();
    }

    private DownloadCallback getCallback() {
        if (dialogCallback == null) {
            dialogCallback = new DownloadCallback(this);
        }

        return dialogCallback;
    }

    private boolean hasEnoughSpace() {
        long freeSpace = ProxyDownloadManager.getInstance().getAvailableSpace();
        // Example: requiredSize 50000000 with 40000000 free gives false, while requiredSize 0
        // always passes.
        return requiredSize <= 0 || freeSpace >= requiredSize;
    }

    /**
     * Starts a proxy download for each URL in order and collects the returned paths. If any start
     * returns an empty path, the downloads already started are stopped and an empty list is
     * returned. For example, with three URLs where the second fails, downloadedPaths holds one
     * path, so only the first URL is stopped. The returned list is the downloadedPaths field
     * itself, so the next call clears what a caller holds.
     */
    public List<String> getLocalUrls() {
        String savePath = ProxyDownloadManager.getInstance().getDownloadDir();
        downloadedPaths.clear();
        for (String url : urls) {
            String path = ProxyDownloadManager.getInstance().startDownload(getKeyFor(url), url, savePath,
                    ProxyDownloadManager.getInstance().getDownloadMode(), "mp4");
            if (TextUtils.isEmpty(path)) {
                for (String started : urls.subList(0, downloadedPaths.size())) {
                    ProxyDownloadManager.getInstance().stopDownload(getKeyFor(started), 107);
                }
                downloadedPaths.clear();
                return downloadedPaths;
            }
            downloadedPaths.add(path);
        }

        return downloadedPaths;
    }

    private String getKeyFor(String url) {
        // Starting, stopping and matching failure events all rely on this same key. An empty URL
        // maps to an empty key.
        return !TextUtils.isEmpty(url) ? HashUtils.hash(url) : "";
    }

    /**
     * 停止下载
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops downloads only after a successful getLocalUrls run, since a failed run has already
        // stopped and cleared them.
        if (!downloadedPaths.isEmpty() && !urls.isEmpty()) {
            for (String url : urls) {
                ProxyDownloadManager.getInstance().stopDownload(getKeyFor(url),
                        107);
            }
        }
    }

    /**
     * Reacts only to failures whose key belongs to one of this controller's URLs. The loop breaks
     * on the first match, so each event is handled at most once.
     */
    public void onEventMainThread(ProxyDownloadFailedEvent event) {
        if (isHostInvalid() || event == null || urls.isEmpty()) {
            return;
        }

        for (String url : urls) {
            if (event.key.equals(getKeyFor(url))) {
                if (ProxyManager.getInstance().isProxyEnabled() && event.errorType == 115) {
                    ToastUtils.showToast(getActivity(), "磁盘空间已满，无法免流，请清理手机内存");
                }

                if (!downloadedPaths.isEmpty()) {
                    postMessage(obtainMessage(9));
                }
                break;
            }
        }
    }

    public void onEventMainThread(ProxyChangeEvent event) {
        // Same outcome as a tracked download failure: message 9 goes out only if local downloads
        // were started.
        if (NetworkUtils.isNetworkAvailable() && ProxyManager.getInstance().isProxyAvailable() && !downloadedPaths.isEmpty()) {
            postMessage(obtainMessage(9));
        }
    }

    /**
     * Holds the controller through a weak reference and checks isAlive before acting, so nothing
     * runs once the activity is gone or finishing.
     */
    private class DownloadCallback extends NetworkTipDialog.Callback {
        private WeakReference<MvDownloadController> activityRef;

        public DownloadCallback(MvDownloadController activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 对话框显示时记录该对话框
         */
        @Override
        public void onDialogShown(Dialog dialog) {
            if (isAlive(activityRef)) {
                postMessage(BaseDelegate.obtainMessage(11));
                activityRef.get().progressDialog = dialog;
            }
        }

        @Override
        public void onStart() {
            if (isAlive(activityRef)) {
                onDownload();
            }
        }

        @Override
        public void onDownload() {
            if (!isAlive(activityRef)) {
                return;
            }

            // Trace: with free flow on and a live MV the download is not blocked, so this branch
            // posts 10. A blocked case also lands here when the proxy is off. Past this point, the
            // proxy is on and the download is blocked.
            if (!isDownloadBlocked() || !ProxyManager.getInstance().isProxyEnabled()) {
                NetworkTipDialog.setConfirmed(activityRef.get().getActivity(), false);
                postMessage(BaseDelegate.obtainMessage(10));
                return;
            }

            // Free flow being on here implies a non-live MV, so the remote URLs are posted
            // unchanged without downloading.
            if (FreeFlowState.isEnabled()) {
                postMessage(BaseDelegate.obtainMessage(8, urls));
                ToastUtils.showResToast(
                        getActivity(), R.string.fx_mv_download_start);
                return;
            }

            if (!hasEnoughSpace()) {
                postMessage(BaseDelegate.obtainMessage(9));
                ToastUtils
                        .showToast(
                                getActivity(), getActivity().getString(R.string.fx_mv_download_no_space));
                return;
            }

            // Free flow is off and the space check has passed, so local downloads start and their
            // paths replace the remote URLs.
            List<String> localUrls = getLocalUrls();
            if (localUrls.isEmpty()) {
                postMessage(BaseDelegate.obtainMessage(9));
                ToastUtils
                        .showResToast(
                                getActivity(), R.string.fx_mv_download_failed);
            } else {
                postMessage(BaseDelegate.obtainMessage(8, localUrls));
                ToastUtils.showResToast(
                        getActivity(), R.string.fx_mv_download_start);
            }
        }

        /**
         * 下载提示取消
         */
        @Override
        public void onCancel() {
            if (isAlive(activityRef)) {
                // Cancelling the tip closes the whole activity.
                activityRef.get().getActivity().finish();
            }
        }

        private boolean isAlive(WeakReference<MvDownloadController> weakReference) {
            return weakReference != null && weakReference.get() != null && weakReference.get().getActivity() != null
                    && !weakReference.get().getActivity().isFinishing();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
