/*
 * Keeps at most one MediaPlayer. play releases the old player, builds a new one through
 * createPlayer and prepares it asynchronously. start then plays at once, or, while preparation is
 * still running, sets a flag that the prepared callback acts on. State goes IDLE to PREPARING on
 * play, to PLAYING on start, and between PLAYING and PAUSED on pause and resume. It goes back to
 * IDLE on completion, or through releasePlayer on stop, reset or error. Callbacks from a replaced
 * player are dropped by comparing it with the current one.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one player of short audio clips (voice signatures, song previews). A clip is loaded with
 * play(...) and starts with start() once prepared.
 */
public final class PlayMusicManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PREPARING = 3;

    public interface PlayMusicListener {
        void onPreparing();

        void onPlayPrepared(PlayMusicManager musicManager);

        void onCompletion(PlayMusicManager musicManager);

        void onError(PlayMusicManager musicManager, int what, int extra);

        void onInfo(PlayMusicManager musicManager, int what, int extra);

        void onBufferingUpdate(PlayMusicManager musicManager, int percent);

        void onRelease(PlayMusicManager musicManager);
    }

    public interface PlayMusicStateListener {
        void onStart(String url);

        void onPause(String url);

        void onStop(String url);

        void onComplete(String url);

        void onReset(String url, int musicState);
    }

    private static final PlayMusicManager INSTANCE = new PlayMusicManager();

    /**
     * Copy-on-write, so a listener added during a notification does not disturb the loop in
     * progress.
     */
    private final List<PlayMusicListener> listeners = new CopyOnWriteArrayList<>();
    private PlayMusicStateListener stateListener;
    private MediaPlayer player;
    private String url;
    private int state = STATE_IDLE;
    /**
     * Set only by the current player's prepared callback; start checks it to decide between
     * playing and queuing.
     */
    private boolean prepared;
    /**
     * Records a start() made before preparation finished.
     */
    private boolean startWhenPrepared;
    /**
     * Milliseconds to seek to once prepared; 0 or less starts at the beginning.
     */
    private long startPosition;
    /**
     * Starts at 100 and is only read in this class.
     */
    private int volume = 100;

    public static PlayMusicManager getInstance() {
        return INSTANCE;
    }

    private PlayMusicManager() {
    }

    public void addPlayListener(PlayMusicListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setStateListener(PlayMusicStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Loads url (sourceType and name only label it) to play from startPosition ms.
     */
    public void play(String url, String name, int sourceType, long startPosition) {
        // A null or empty URL is ignored, and the current clip is left as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Releasing first clears prepared and startWhenPrepared, so a start() queued for the
        // previous clip does not carry over to this one.
        releasePlayer();
        this.url = url;
        this.startPosition = startPosition;
        player = createPlayer();
        // Set before onPreparing, so listeners already see STATE_PREPARING.
        state = STATE_PREPARING;
        for (PlayMusicListener l : listeners) {
            l.onPreparing();
        }
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Synchronous failures take the same path as asynchronous errors: they are reported as
            // MEDIA_ERROR_UNKNOWN with extra 0, and the player is released.
            onFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        // Before preparation finishes, the call is only queued, and the state stays PREPARING
        // until the prepared callback calls start again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        // Also reached from resume, where the player continues from its paused position.
        player.start();
        state = STATE_PLAYING;
        if (stateListener != null) {
            stateListener.onStart(url);
        }
    }

    public void pause() {
        // The state check also ensures that player is non-null, since every path that nulls it
        // sets IDLE.
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
            if (stateListener != null) {
                stateListener.onPause(url);
            }
        }
    }

    public void resume() {
        // Only a paused clip resumes, so resume cannot start a clip that is still preparing or has
        // completed.
        if (state == STATE_PAUSED) {
            start();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        // The URL is kept for onStop, and releasePlayer leaves the field set, so
        // getCurrentMusicUrl still returns it after a stop, unlike after reset.
        String stopped = url;
        releasePlayer();
        if (stateListener != null) {
            stateListener.onStop(stopped);
        }
    }

    public void reset() {
        String old = url;
        // onReset gets the state from before the release, e.g. STATE_PAUSED (2) for a paused clip;
        // reset notifies even when there is no player.
        int oldState = state;
        releasePlayer();
        url = null;
        if (stateListener != null) {
            stateListener.onReset(old, oldState);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPlaying(String url) {
        // True only while playing and only for this URL.
        return isPlaying() && TextUtils.equals(this.url, url);
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public int getPlayState() {
        return state;
    }

    public int getPlayStatus() {
        return state;
    }

    public String getCurrentMusicUrl() {
        return url;
    }

    public int getVolume() {
        return volume;
    }

    private MediaPlayer createPlayer() {
        final MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Events from a player that has been replaced or released are ignored; player is
                // null after a release, so a late callback never matches.
                if (p != player) {
                    return;
                }
                prepared = true;
                // The seek happens before listeners hear onPlayPrepared and before a queued start;
                // with startPosition 15000, playback begins 15 seconds in.
                if (startPosition > 0) {
                    p.seekTo((int) startPosition);
                }
                for (PlayMusicListener l : listeners) {
                    l.onPlayPrepared(PlayMusicManager.this);
                }
                // The flag is cleared first, so start, now seeing prepared true, plays instead of
                // queuing again.
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                // Completion sets IDLE but keeps the player, the URL and prepared, so a later
                // start() plays the same clip again from the beginning, as MediaPlayer allows
                // after completion.
                state = STATE_IDLE;
                if (stateListener != null) {
                    stateListener.onComplete(url);
                }
                for (PlayMusicListener l : listeners) {
                    l.onCompletion(PlayMusicManager.this);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                onFailed(p, what, extra);
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                for (PlayMusicListener l : listeners) {
                    l.onInfo(PlayMusicManager.this, what, extra);
                }
                // Returning false leaves the info event unhandled; it is only passed on to the
                // listeners.
                return false;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                for (PlayMusicListener l : listeners) {
                    l.onBufferingUpdate(PlayMusicManager.this, percent);
                }
            }
        });
        return mp;
    }

    private void onFailed(MediaPlayer p, int what, int extra) {
        // Errors from a replaced player are dropped; for the current one, the player is released
        // before listeners hear onError, so they see STATE_IDLE.
        if (p != player) {
            return;
        }
        releasePlayer();
        for (PlayMusicListener l : listeners) {
            l.onError(this, what, extra);
        }
    }

    /**
     * Every path that drops a player goes through here; it clears prepared and any queued start
     * and sets IDLE, but keeps url.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        state = STATE_IDLE;
    }
}
