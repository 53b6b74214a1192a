/*
 * Base for control layers. attachController stores the player and registers the layer with it.
 * Every player callback is a no-op here except onError, which each concrete subclass must
 * implement.
 */
package com.zaltatro.fanxing2.kglive.videoview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.fanxing2.kglive.videoview.player.VideoControllable;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;

/** A control layer over the video; it hears the player it is attached to. */
public abstract class BaseVideoControllerView extends FrameLayout implements VideoControllable {
    protected Context mContext;
    /**
     * Null until attachController runs, so any code that reads it earlier must allow for null.
     */
    protected VideoController mVideoController;

    public BaseVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void attachController(VideoController controller) {
        mVideoController = controller;
        controller.addControllable(this);
    }

    // Layers react only to the player events they override.
    @Override
    public void onPrepare(VideoController controller) {
    }

    @Override
    public void onPlayRequest(VideoController controller) {
    }

    @Override
    public void onPlayStart(VideoController controller) {
    }

    @Override
    public void onPlayResume(VideoController controller) {
    }

    @Override
    public void onPlayEnd(VideoController controller) {
    }

    @Override
    public void onRelease(VideoController controller) {
    }

    @Override
    public boolean onInfo(VideoController controller, int what, int extra) {
        // Returning false leaves the info event unhandled by this layer.
        return false;
    }
}
