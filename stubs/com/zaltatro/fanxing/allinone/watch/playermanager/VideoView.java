package com.zaltatro.fanxing.allinone.watch.playermanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.allinone.common.player.StreamPlayer;

/** Stand-in for the live-stream player's video surface: it holds the player; it draws no frames. */
public class VideoView extends FrameLayout {
    private StreamPlayer mPlayer;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(StreamPlayer player) {
        mPlayer = player;
    }

    public void init() {
        setKeepScreenOn(mPlayer != null);
    }

    public void release() {
        setKeepScreenOn(false);
    }

    public void setVideoSize(int width, int height) {
        requestLayout();
    }
}
