/*
 * Sits between the player and MvControlBar. The on* methods receive player events and forward each
 * one to a single control-bar method. As the bar's SeekCallback, it turns seeks and play clicks
 * into calls on the PlayStateListener. The constructor registers the controller with the bar, and
 * bar events that arrive before setPlayStateListener are dropped.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import com.zaltatro.fanxing.allinone.common.player.VideoPlayer;

/**
 * Joins the player part and the control bar: the player's states move the bar, and the bar's
 * play button and seeks go to the player.
 */
public class MvPlayController implements MvControlBar.SeekCallback {
    /**
     * Receives the user's intents from the control bar: a play/pause toggle, and a seek given as a
     * fraction of the duration.
     */
    public interface PlayStateListener {
        void togglePlay();

        void seekByPercent(float percent);
    }

    private final MvControlBar controlBar;
    private PlayStateListener playStateListener;

    public MvPlayController(MvControlBar controlBar) {
        this.controlBar = controlBar;
        // Registers itself as the bar's callback, replacing any callback the bar had before.
        controlBar.setListener(this);
    }

    public void setPlayStateListener(PlayStateListener listener) {
        playStateListener = listener;
    }

    /**
     * Hands the new player to the bar so the bar can read the player's progress.
     */
    public void onPlayStart(VideoPlayer player) {
        controlBar.setPlayer(player);
    }

    public void onPlayPause() {
        controlBar.pausePlayback();
    }

    public void onPlayResume() {
        controlBar.resumePlayback();
    }

    public void onPlayComplete() {
        controlBar.endPlayback();
    }

    public void onPlayError() {
        controlBar.resetPlayback();
    }

    public void onPlayStop() {
        controlBar.resetPlayIcon();
    }

    public void onNextVideoStart() {
        controlBar.refreshProgress();
    }

    /**
     * Only the bar's time display moves here; the player itself is not asked to seek.
     */
    public void onSeekProgress(int position, long duration) {
        controlBar.updateTime(position, duration);
    }

    /**
     * The bar holds this position until the seek finishes.
     */
    public void onSeekComplete(int position) {
        controlBar.setPendingPosition(position);
    }

    @Override
    public void onSeek(float percentage) {
        if (playStateListener != null) {
            playStateListener.seekByPercent(percentage);
        }
    }

    @Override
    public void onPlayClick() {
        if (playStateListener != null) {
            playStateListener.togglePlay();
        }
    }
}
