/*
 * Requests lasting focus on the music stream and turns each focus change into one of three
 * listener calls: a gain restores the volume, a transient loss that allows ducking lowers it, and
 * anything else stops playback.
 */
package com.zaltatro.common.audio;

import android.content.Context;
import android.media.AudioManager;

/** Asks the system for the music audio focus and tells its listener when the focus moves. */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioFocusListener mListener;

    public AudioFocusHelper(AudioFocusListener listener) {
        mListener = listener;
    }

    public boolean requestFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // False when the system refuses; the helper is itself the change callback, so abandonFocus
        // must be called on this same instance.
        return am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mListener.askResumeVolume();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            mListener.askPauseVolume();
        } else {
            mListener.askStop();
        }
    }
}
