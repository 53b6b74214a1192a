package com.zaltatro.fanxing2.kglive.videoview.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.allinone.common.player.VideoPlayer;
import com.zaltatro.fanxing.allinone.media.player.BasePlayer;
import com.zaltatro.fanxing.allinone.media.player.PlayerCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the replay screen's video view (the device player can't be had), over the MV
 * stand-in VideoPlayer and its MediaSources: prepare() opens the path and reports prepared or the
 * error; start, pause, completion and infos reach the listeners and the attached controls.
 */
public class VideoPlayerView extends FrameLayout implements VideoController {
    private final VideoPlayer mPlayer;
    private final List<PlayerEventListener> mEventListeners = new ArrayList<>();
    private final List<PlayerStateListener> mStateListeners = new ArrayList<>();
    private final List<VideoControllable> mControls = new ArrayList<>();
    private EventListener mOnEvent;
    private String mPath;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mStartPending;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new VideoPlayer(context);
        mPlayer.setOnPreparedListener(new PlayerCallbacks.OnPreparedListener() {
            @Override
            public void onPrepared(BasePlayer player, int width, int height) {
                mPrepared = true;
                event();
                for (PlayerEventListener l : new ArrayList<>(mEventListeners)) {
                    l.onPlayerPrepared(VideoPlayerView.this);
                }
                if (mStartPending) {
                    start();
                }
            }
        });
        mPlayer.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
            @Override
            public void onError(BasePlayer player, int what, int extra) {
                mStartPending = false;
                event();
                for (VideoControllable c : new ArrayList<>(mControls)) {
                    c.onError(VideoPlayerView.this, what, extra);
                }
            }
        });
        mPlayer.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
            @Override
            public void onInfo(BasePlayer player, int what, int extra, Object obj) {
                for (VideoControllable c : new ArrayList<>(mControls)) {
                    c.onInfo(VideoPlayerView.this, what, extra);
                }
            }
        });
        mPlayer.setOnCompletionListener(new PlayerCallbacks.OnCompletionListener() {
            @Override
            public void onCompletion(BasePlayer player) {
                mStarted = false;
                event();
                state(false);
                for (VideoControllable c : new ArrayList<>(mControls)) {
                    c.onPlayEnd(VideoPlayerView.this);
                }
                for (PlayerEventListener l : new ArrayList<>(mEventListeners)) {
                    l.onPlayerCompleted(VideoPlayerView.this);
                }
            }
        });
    }

    private void event() {
        if (mOnEvent != null) {
            mOnEvent.onEvent(this);
        }
    }

    private void state(boolean playing) {
        for (PlayerStateListener l : new ArrayList<>(mStateListeners)) {
            l.onPlayStateChanged(this, playing);
        }
    }

    @Override
    public void addEventListener(PlayerEventListener listener) {
        mEventListeners.add(listener);
    }

    @Override
    public void addStateListener(PlayerStateListener listener) {
        mStateListeners.add(listener);
    }

    @Override
    public void addControllable(VideoControllable controllable) {
        mControls.add(controllable);
    }

    @Override
    public void setOnEventListener(EventListener listener) {
        mOnEvent = listener;
    }

    @Override
    public void setVideoPath(String path) {
        mPath = path;
    }

    @Override
    public void prepare() {
        mPrepared = false;
        mStarted = false;
        for (VideoControllable c : new ArrayList<>(mControls)) {
            c.onPrepare(this);
        }
        mPlayer.setPlayPath(mPath);
    }

    @Override
    public void start() {
        if (isPlaying()) {
            return;
        }
        if (!mPrepared) {
            mStartPending = true;
            for (VideoControllable c : new ArrayList<>(mControls)) {
                c.onPlayRequest(this);
            }
            return;
        }
        mStartPending = false;
        boolean resume = mStarted;
        mStarted = true;
        mPlayer.startPlay();
        event();
        state(true);
        for (VideoControllable c : new ArrayList<>(mControls)) {
            if (resume) {
                c.onPlayResume(this);
            } else {
                c.onPlayStart(this);
            }
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mPlayer.pausePlay();
            event();
            state(false);
        }
    }

    @Override
    public void reset() {
        prepare();
    }

    @Override
    public void release() {
        mPlayer.release();
        for (VideoControllable c : new ArrayList<>(mControls)) {
            c.onRelease(this);
        }
    }

    @Override
    public void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }
}
