package com.zaltatro.fanxing.allinone.watch.mv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.allinone.common.player.VideoPlayer;

/**
 * Stand-in for the in-house player's video surface: it holds the player and sizes itself to the
 * video (a portrait video, stream type 2, fills it); it draws no frames.
 */
public class MvPlayerView extends FrameLayout {
    private VideoPlayer mPlayer;
    private int mStreamType;
    private int mVideoWidth;
    private int mVideoHeight;

    public MvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(VideoPlayer player) {
        mPlayer = player;
    }

    public VideoPlayer getPlayer() {
        return mPlayer;
    }

    public void init() {
        setKeepScreenOn(true);
    }

    public void release() {
        setKeepScreenOn(false);
    }

    /** 2 = portrait video filling the view. */
    public void setStreamType(int type) {
        mStreamType = type;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mStreamType == 2 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * mVideoHeight / mVideoWidth, MeasureSpec.EXACTLY));
    }
}
