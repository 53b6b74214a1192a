/*
 * Watches proxy network state during MV playback. It keeps the list of proxied resource keys,
 * shows a proxy notice dialog when the device is on the proxy network, and reacts to proxy
 * download failures and proxy changes delivered to its onEventMainThread methods. Dialog buttons
 * are handled by an inner callback that holds the delegate weakly. That callback records the shown
 * dialog so dismissFlowDialog and onDestroy can close it, and it sends messages 10 and 11.
 * Flow-limit hits are reported with a toast or with message 9.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.app.Dialog;

import com.zaltatro.fanxing.allinone.common.base.BaseMessageDelegate;
import com.zaltatro.fanxing.allinone.common.base.LogHelper;
import com.zaltatro.fanxing.allinone.common.download.ProxyDownloadFailedEvent;
import com.zaltatro.fanxing.allinone.common.network.http.HttpProxyManager;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.common.proxy.ProxyHelper;
import com.zaltatro.fanxing.allinone.watch.liveroominone.event.ProxyChangeEvent;
import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;
import com.zaltatro.fanxing2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理
 *
 */
public class MvProxyDelegate extends BaseMvView {
    private List<String> proxyKeys = new ArrayList<>();
    private Dialog flowDialog;
    private long flowLimit;
    private ProxyDialogCallback dialogCallback;

    public MvProxyDelegate(Activity activity, MvController controller) {
        super(activity, controller);
    }

    @Override
    public void onHostResume() {
        super.onHostResume();
    }

    /**
     * A null list keeps the old keys; otherwise the elements are copied into this delegate's own
     * list, so later changes to the caller's list do not reach it. flowLimit is stored in both
     * cases.
     */
    public void setProxyKeys(List<String> proxyKeys, long flowLimit) {
        if (proxyKeys != null) {
            this.proxyKeys.clear();
            this.proxyKeys.addAll(proxyKeys);
        }
        this.flowLimit = flowLimit;
    }

    public void checkNetworkAndPrompt() {
        LogHelper.print("free_flow", "ProxyHelperDelegate: checkNetWorkType: ");
        if (NetworkUtils.isProxyNetwork()) {//当前为代理网络
            // Any dialog still showing is closed first, so two proxy dialogs are not stacked.
            dismissFlowDialog();
            ProxyHelper.showDialog(getContext(), false, getContext().getString(R.string.fx_dialog_proxy_title),
                    getContext().getString(R.string.fx_dialog_proxy_content), getDialogCallback());
        }
    }

    /**
     * Created once and reused for every dialog this delegate shows.
     */
    private ProxyDialogCallback getDialogCallback() {
        if (dialogCallback == null) {
            dialogCallback = new ProxyDialogCallback(this);
        }
        return dialogCallback;
    }


    @Override
    public void onDestroy() {
        dismissFlowDialog();
        flowDialog = null;
        super.onDestroy();
    }

    public void onEventMainThread(ProxyDownloadFailedEvent event) {
        if (isHostInvalid() || event == null) {
            return;
        }
        // No keys means nothing here is proxied, so failures are ignored.
        if (proxyKeys.isEmpty()) {//未设置代理资源
            return;
        }
        boolean isProxyResource = false;
        for (String key : proxyKeys) {
            // The event key is compared against each stored key after conversion with
            // ProxyHelper.getKey, not against the raw key.
            if (event.key.equals(ProxyHelper.getKey(key))) {
                isProxyResource = true;
                break;
            }
        }
        if (!isProxyResource) {
            return;
        }
        // Only error type 115 while the proxy is connected produces the flow-limit toast; other
        // failures on proxied resources stay silent.
        if (HttpProxyManager.getInstance().isConnected() && event.errorType == 115) {//联网状态&&流量上限
            ToastUtils.showTip(getActivity(), getActivity().getString(R.string.fx_room_proxy_flowlimit_error));
        }
    }

    public void onEventMainThread(ProxyChangeEvent event) {
        // Message 9 is sent only when both conditions hold; the event's content is not read.
        if (NetworkUtils.isProxyNetwork() && HttpProxyManager.getInstance().isFlowLimited()) {//到达流量限制
            dispatchMessage(obtainMessage(9));
        }
    }

    public void dismissFlowDialog() {
        if (flowDialog != null && flowDialog.isShowing()) {
            flowDialog.dismiss();
        }
    }

    private class ProxyDialogCallback extends ProxyHelper.Callback {
        /**
         * The delegate is held weakly, so a dialog outliving the screen does not keep it alive;
         * every callback checks the reference first.
         */
        private WeakReference<MvProxyDelegate> activityRef;

        public ProxyDialogCallback(MvProxyDelegate proxyDelegate) {
            activityRef = new WeakReference<MvProxyDelegate>(proxyDelegate);
        }

        @Override
        public void onDialogShown(final Dialog dialog) {
            if (!isActivityAlive(activityRef)) {
                return;
            }
            MvProxyDelegate.this.dispatchMessage(BaseMessageDelegate.obtainMessage(11));
            activityRef.get().flowDialog = dialog;
        }

        @Override
        public void onConfirm() {
            if (!isActivityAlive(activityRef)) {
                return;
            }
            // Confirm does the same as cancel: the proxy is turned off and message 10 is sent.
            onCancel();
        }


        @Override
        public void onCancel() {
            if (!isActivityAlive(activityRef)) {
                return;
            }
            ProxyHelper.setEnabled(MvProxyDelegate.this.getActivity(), false);
            MvProxyDelegate.this.dispatchMessage(BaseMessageDelegate.obtainMessage(10));
        }

        @Override
        public void onExit() {
            if (!isActivityAlive(activityRef)) {
                return;
            }
            activityRef.get().getActivity().finish();
        }

        /**
         * 页面还活着
         */
        private boolean isActivityAlive(WeakReference<MvProxyDelegate> activityRef) {
            // False when the delegate is gone, has no activity, or its activity is finishing.
            return activityRef != null && activityRef.get() != null
                    && activityRef.get().getActivity() != null && !activityRef.get().getActivity().isFinishing();
        }
    }
}
