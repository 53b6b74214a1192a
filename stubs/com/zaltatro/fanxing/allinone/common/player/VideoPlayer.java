package com.zaltatro.fanxing.allinone.common.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltatro.fanxing.allinone.media.player.BasePlayer;
import com.zaltatro.fanxing.allinone.media.player.PlayerCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-house video player (a device that can't be had). It opens the paths given
 * in MediaSources: a known path reports prepared (with its size), then rendered on start, and
 * completes after its duration on the main looper's clock; the next queued path then starts (info
 * 18); after the last, completion. An unknown or failing path reports the error code.
 */
public class VideoPlayer extends BasePlayer implements MvPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mQueue = new ArrayList<>();
    private PlayerCallbacks.OnPreparedListener mPrepared;
    private PlayerCallbacks.OnCompletionListener mCompletion;
    private PlayerCallbacks.OnErrorListener mError;
    private PlayerCallbacks.OnInfoListener mInfo;
    private PlayerCallbacks.OnRenderListener mRender;
    private PlayerCallbacks.OnStopListener mStop;
    private MediaSources.Media mMedia;
    private int mState = STATE_IDLE;
    private long mPosition;
    private long mStartedAt;
    private boolean mMarkPaused;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPosition = mMedia.duration;
            if (!mQueue.isEmpty()) {
                open(mQueue.remove(0));
                mStartedAt = SystemClock.uptimeMillis();
                mState = STATE_PLAYING;
                if (mInfo != null) {
                    mInfo.onInfo(VideoPlayer.this, 18, 0, null);
                }
                scheduleEnd();
                return;
            }
            mState = STATE_STOPPED;
            if (mCompletion != null) {
                mCompletion.onCompletion(VideoPlayer.this);
            }
        }
    };

    public VideoPlayer(Context context) {
    }

    public void setOnPreparedListener(PlayerCallbacks.OnPreparedListener l) {
        mPrepared = l;
    }

    public void setOnCompletionListener(PlayerCallbacks.OnCompletionListener l) {
        mCompletion = l;
    }

    public void setOnErrorListener(PlayerCallbacks.OnErrorListener l) {
        mError = l;
    }

    public void setOnInfoListener(PlayerCallbacks.OnInfoListener l) {
        mInfo = l;
    }

    public void setOnRenderListener(PlayerCallbacks.OnRenderListener l) {
        mRender = l;
    }

    public void setOnStopListener(PlayerCallbacks.OnStopListener l) {
        mStop = l;
    }

    public void setOnBufferingUpdateListener(PlayerCallbacks.OnBufferingUpdateListener l) {
    }

    public void setDataSource(PlayerParam param) {
        setPlayPath(param.path);
    }

    public void setPlayPath(String path) {
        mHandler.removeCallbacksAndMessages(null);
        mQueue.clear();
        open(path);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMedia.error != 0) {
                    mState = STATE_STOPPED;
                    if (mError != null) {
                        mError.onError(VideoPlayer.this, mMedia.error, 0);
                    }
                } else {
                    mState = STATE_PREPARED;
                    if (mPrepared != null) {
                        mPrepared.onPrepared(VideoPlayer.this, mMedia.width, mMedia.height);
                    }
                }
            }
        });
    }

    public void addNextPlayPath(String path) {
        mQueue.add(path);
    }

    private void open(String path) {
        mMedia = MediaSources.open(path);
        mPosition = 0;
    }

    public void markPaused() {
        mMarkPaused = true;
    }

    public void startPlay() {
        if (mMedia == null || mMedia.error != 0 || mState == STATE_PLAYING) {
            return;
        }
        if (mMarkPaused) {
            mMarkPaused = false;
            mState = STATE_PAUSED;
            return;
        }
        boolean first = mState == STATE_PREPARED;
        mState = STATE_PLAYING;
        mStartedAt = SystemClock.uptimeMillis();
        if (first && mRender != null) {
            mRender.onRendered(0);
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        mHandler.postDelayed(mEnd, Math.max(0, mMedia.duration - mPosition));
    }

    public void pausePlay() {
        if (mState == STATE_PLAYING) {
            mPosition = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mEnd);
        }
    }

    public void onResume() {
    }

    public void stopPlay() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_STOPPED;
        if (mStop != null) {
            mStop.onPlayerStop();
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
    }

    public void seekTo(int position) {
        if (mMedia == null) {
            return;
        }
        mPosition = Math.min(Math.max(position, 0), mMedia.duration);
        mStartedAt = SystemClock.uptimeMillis();
        if (mState == STATE_PLAYING) {
            scheduleEnd();
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mState == STATE_PAUSED;
    }

    public boolean isStopped() {
        return mState == STATE_STOPPED || mState == STATE_IDLE;
    }

    public int getPlayState() {
        return mState;
    }

    public int getVideoWidth() {
        return mMedia != null ? mMedia.width : 0;
    }

    public int getVideoHeight() {
        return mMedia != null ? mMedia.height : 0;
    }

    @Override
    public long getDuration() {
        return mMedia != null ? mMedia.duration : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STATE_PLAYING) {
            return Math.min(mPosition + SystemClock.uptimeMillis() - mStartedAt, mMedia.duration);
        }
        return mPosition;
    }
}
