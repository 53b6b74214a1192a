/*
 * Keeps one MediaPlayer at a time. setDataSource releases any previous player and creates a new
 * one, play installs listeners and prepares asynchronously, and the prepared callback starts
 * playback. setDataSource must therefore come before play, which does nothing without a player.
 * PlayerCallback instances hear prepare, error and release, while the single PlayerStateListener
 * hears start, stop, completion and reset.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one voice clip (a local file or a URL) with MediaPlayer and reports its states:
 * 0 idle, 1 preparing, 2 playing, 3 paused, 4 stopped.
 */
public class MusicPlayer {
    private static final MusicPlayer INSTANCE = new MusicPlayer();

    private MediaPlayer player;
    private String currentUrl;
    private int playState;
    /**
     * Grows with every setPlayerCallback, duplicates included, until clearCallbacks; it is
     * iterated over a copy, so a callback may clear the list while being notified.
     */
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    /**
     * Only one; setting another replaces it.
     */
    private PlayerStateListener stateListener;

    public interface PlayerCallback {
        void onError(MusicPlayer player, int errorCode, int errorType);

        void onPrepared(MusicPlayer player);

        void onRelease(MusicPlayer player);
    }

    public interface PlayerStateListener {
        void onStart(String url);

        void onStop(String url);

        void onComplete(String url);

        void onReset(String url, int state);
    }

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public void setStateListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == 2;
    }

    /** The clip to play next; title, position and start time are not used by voice clips. */
    public void setDataSource(String url, String title, int position, long startMs) {
        // Releases the old player first, so onReset reports the old URL and state before
        // currentUrl is replaced.
        reset();
        currentUrl = url;
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            // A failed setDataSource reports code 1 and leaves playState at 0, but the new player
            // stays assigned.
            onError(1);
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        // 1 marks preparing until the prepared callback sets 2.
        playState = 1;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Callbacks hear onPrepared before playback starts, and before the state
                // listener's onStart.
                for (PlayerCallback c : new ArrayList<>(callbacks)) {
                    c.onPrepared(MusicPlayer.this);
                }
                mp.start();
                playState = 2;
                if (stateListener != null) {
                    stateListener.onStart(currentUrl);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion uses 4, the same value as stop.
                playState = 4;
                if (stateListener != null) {
                    stateListener.onComplete(currentUrl);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The MediaPlayer's what code becomes the error code; returning true marks the
                // error handled, so MediaPlayer does not also call the completion listener.
                MusicPlayer.this.onError(what);
                return true;
            }
        });
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            // prepareAsync called in a state that does not allow it reports code 2.
            onError(2);
        }
    }

    private void onError(int code) {
        // Every error puts the state back to 0 and sends errorType 0 to each callback; the player
        // is not released here.
        playState = 0;
        for (PlayerCallback c : new ArrayList<>(callbacks)) {
            c.onError(this, code, 0);
        }
    }

    public void stop() {
        // Only a playing clip stops; while preparing, or after completion, this does nothing.
        if (player != null && playState == 2) {
            player.stop();
            playState = 4;
            if (stateListener != null) {
                stateListener.onStop(currentUrl);
            }
        }
    }

    private void reset() {
        if (player != null) {
            player.release();
            player = null;
            if (stateListener != null) {
                // onReset receives the state before it returns to 0, e.g. 2 if the clip was
                // playing; with no player there is no onReset.
                stateListener.onReset(currentUrl, playState);
            }
        }
        playState = 0;
    }

    /**
     * Callbacks hear onRelease before the URL is cleared; they stay registered afterwards.
     */
    public void release() {
        reset();
        for (PlayerCallback c : new ArrayList<>(callbacks)) {
            c.onRelease(this);
        }
        currentUrl = null;
    }
}
