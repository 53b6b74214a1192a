/*
 * Takes music-stream audio focus for the app with AUDIOFOCUS_GAIN and gives it up again, using one
 * listener for both calls.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.media;

import android.content.Context;
import android.media.AudioManager;

import com.zaltatro.common.app.KGCommonApplication;

/** Asks other players to pause while a page plays sound (audio focus), and gives it back. */
public class VolumeCoordinator {
    private static final VolumeCoordinator INSTANCE = new VolumeCoordinator();
    /**
     * The same listener instance is passed to request and abandon, because AudioManager matches
     * the abandon call by that listener; focus changes it receives are ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public static VolumeCoordinator getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up from the application context on each call rather than held in a field.
     */
    private AudioManager audio() {
        return (AudioManager) KGCommonApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void askPauseVolume() {
        audio().requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void askResumeVolume() {
        audio().abandonAudioFocus(listener);
    }
}
