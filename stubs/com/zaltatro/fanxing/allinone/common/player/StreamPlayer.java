package com.zaltatro.fanxing.allinone.common.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.fanxing.allinone.core.player.OnFirstFrameListener;
import com.zaltatro.fanxing.allinone.core.player.PlayerEngine;
import com.zaltatro.fanxing.allinone.core.player.PlayerListeners;

/**
 * Stand-in for the live-stream player (a device that can't be had). It opens the paths given in
 * MediaSources: a known stream reports prepared, then the first frame on start; an unknown or
 * failing one reports the error; a stream ends (completion) after its duration when that is set.
 */
public class StreamPlayer implements PlayerEngine {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerListeners.OnErrorListener mError;
    private PlayerListeners.OnCompletionListener mCompletion;
    private PlayerListeners.OnInfoListener mInfo;
    private PlayerListeners.OnPreparedListener mPrepared;
    private OnFirstFrameListener mFirstFrame;
    private MediaSources.Media mMedia;
    private boolean mPlaying;

    public StreamPlayer(Context context) {
    }

    public void setAudioEnabled(boolean enabled) {
    }

    public void setListener(PlayerListeners.OnErrorListener l) {
        mError = l;
    }

    public void setListener(PlayerListeners.OnCompletionListener l) {
        mCompletion = l;
    }

    public void setListener(PlayerListeners.OnInfoListener l) {
        mInfo = l;
    }

    public void setListener(PlayerListeners.OnPreparedListener l) {
        mPrepared = l;
    }

    public void setListener(OnFirstFrameListener l) {
        mFirstFrame = l;
    }

    public void setDataSource(PlayerParam param) {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mMedia = MediaSources.open(param.path);
    }

    public void play(int mode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMedia == null || mMedia.error != 0) {
                    if (mError != null) {
                        mError.onPlayError(StreamPlayer.this, mMedia == null ? 1 : mMedia.error, 0);
                    }
                } else if (mPrepared != null) {
                    mPrepared.onPlayPrepared(StreamPlayer.this, mMedia.width, mMedia.height);
                }
            }
        });
    }

    public void start() {
        if (mMedia == null || mMedia.error != 0) {
            return;
        }
        mPlaying = true;
        if (mFirstFrame != null) {
            mFirstFrame.onFirstFrame(mMedia.width);
        }
        if (mMedia.duration > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlaying = false;
                    if (mCompletion != null) {
                        mCompletion.onPlayComplete(StreamPlayer.this);
                    }
                }
            }, mMedia.duration);
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        if (mInfo != null) {
            mInfo.onPlayerIdle();
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mMedia = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    public int getVideoWidth() {
        return mMedia != null ? mMedia.width : 0;
    }

    public int getVideoHeight() {
        return mMedia != null ? mMedia.height : 0;
    }
}
