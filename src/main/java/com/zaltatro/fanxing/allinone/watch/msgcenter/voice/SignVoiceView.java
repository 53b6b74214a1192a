/*
 * Shows a card's voice length and toggles its playback through the shared MusicPlayer. A tap stops
 * the player if it is already playing this card's URL; otherwise it registers the view as the
 * player's state listener and starts the URL. Stop and completion events both reach the card
 * listener's onVoiceStop.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatCardEntity;

/** A chat card's voice signature: its length; a tap plays or stops it. */
public class SignVoiceView extends TextView implements View.OnClickListener, MusicPlayer.PlayerStateListener {
    private ChatCardEntity data;
    private OnCardActionListener listener;

    public interface OnCardActionListener {
        void onCardClick(ChatCardEntity data);

        void onVoiceStop();
    }

    public SignVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setVoicePlayCallback(OnCardActionListener listener) {
        this.listener = listener;
    }

    public void setVoiceData(ChatCardEntity data) {
        this.data = data;
        // The duration is shown with a trailing inch mark, e.g. 5 becomes 5".
        setText(data.duration + "\"");
    }

    @Override
    public void onClick(View v) {
        // Taps before setVoiceData are ignored.
        if (data == null) {
            return;
        }
        if (listener != null) {
            listener.onCardClick(data);
        }
        MusicPlayer player = MusicPlayer.getInstance();
        // Only a player that is playing this card's own URL is stopped; any other playback is
        // replaced by this card's voice.
        if (player.isPlaying() && data.voiceUrl.equals(player.getCurrentUrl())) {
            player.stop();
        } else {
            player.setStateListener(this);
            player.setDataSource(data.voiceUrl, "", 0, 0L);
            player.play();
        }
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onStop(String url) {
        if (listener != null) {
            listener.onVoiceStop();
        }
    }

    @Override
    public void onComplete(String url) {
        // A finished clip is reported the same way as a stopped one, so the listener hears a
        // single end signal.
        onStop(url);
    }

    @Override
    public void onReset(String url, int state) {
    }
}
