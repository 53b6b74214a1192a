package com.zaltatro.fanxing2.kglive.videoview.player;

/**
 * The video view that plays one path: the host prepares it and starts it when prepared; it reports
 * to its listeners and to the controls attached to it (VideoControllable).
 */
public interface VideoController {
    interface PlayerEventListener {
        void onPlayerPrepared(VideoController controller);

        void onPlayerCompleted(VideoController controller);
    }

    interface PlayerStateListener {
        void onPlayStateChanged(VideoController controller, boolean playing);
    }

    /** Hears every event of the player (prepared, started, paused, completed, error). */
    interface EventListener {
        void onEvent(VideoController video);
    }

    void addEventListener(PlayerEventListener listener);

    void addStateListener(PlayerStateListener listener);

    void addControllable(VideoControllable controllable);

    void setOnEventListener(EventListener listener);

    void setVideoPath(String path);

    void prepare();

    void start();

    void pause();

    void reset();

    void release();

    void seekTo(int position);

    boolean isPlaying();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();
}
