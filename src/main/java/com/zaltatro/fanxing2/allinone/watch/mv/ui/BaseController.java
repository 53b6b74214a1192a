/*
 * Base for the MV page's controllers, built on BaseDelegate. Every query to the page goes through
 * the MvPageListener given to the constructor. When that listener is null, queries fall back to
 * false, null or 0 and messages are dropped; getPlayHandler is the exception and calls the
 * listener directly. onPause and onResume flip the inherited isPause flag, and onNetworkChanged
 * does nothing unless a subclass overrides it.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Message;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing2.allinone.watch.mv.listener.MvPageListener;

/**
 * Base of the MV page's controllers: they send messages to the page and read its MV through the
 * page listener, and hear the page's pause, resume and network changes.
 */
public abstract class BaseController extends BaseDelegate {
    private final MvPageListener pageListener;

    public BaseController(Activity activity, MvPageListener pageListener) {
        super(activity);
        this.pageListener = pageListener;
    }

    public void onPause() {
        isPause = true;
    }

    public void onResume() {
        isPause = false;
    }

    public void onNetworkChanged(NetworkInfo networkInfo) {
    }

    /**
     * The message is passed straight to the listener's handleMessage on the calling thread; it is
     * not queued.
     */
    protected void postMessage(Message msg) {
        if (pageListener != null) {
            pageListener.handleMessage(msg);
        }
    }

    /**
     * Behaves exactly like postMessage.
     */
    protected void notifyMessage(Message msg) {
        postMessage(msg);
    }

    /**
     * Unlike the other accessors, this one has no null check, so it needs a non-null page
     * listener.
     */
    protected MvPageListener.PlayHandler getPlayHandler() {
        return pageListener.getPlayHandler();
    }

    protected boolean isFromLiveRoom() {
        return pageListener != null && pageListener.isFromLiveRoom();
    }

    protected LiveMvDetailsInfo getRoomInfo() {
        return pageListener != null ? pageListener.getRoomInfo() : null;
    }

    protected MvInfo getMvInfo() {
        return pageListener != null ? pageListener.getMvInfo() : null;
    }

    protected boolean isLiveMv() {
        return pageListener != null && pageListener.isLiveMv();
    }

    /**
     * Returns 0 when there is no listener, which is the same value a page without an id would
     * give.
     */
    protected long getMvId() {
        return pageListener != null ? pageListener.getMvId() : 0;
    }
}
