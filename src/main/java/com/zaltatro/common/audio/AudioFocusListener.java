package com.zaltatro.common.audio;

/** What a player does when the audio focus moves: stop, lower its volume, or restore it. */
public interface AudioFocusListener {
    void askStop();

    void askPauseVolume();

    void askResumeVolume();
}
