/*
 * Keeps a play bar's view in step with a play state held in the state field: stopped, playing or
 * paused. play shows the bar, sets its content description to singer and song, loads the cover
 * with Glide and marks the bar as playing. stop marks it stopped and hides the bar, while pause
 * and onPause only change the state. The state field changes only through updatePlayState, which
 * selects the button only while playing. A button tap updates the bar first and then posts
 * DynamicsPlayStateEvent on the default EventBus.
 */
package com.zaltatro.fanxing.allinone.watch.dynamcis;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.event.DynamicsPlayStateEvent;
import com.zaltatro.common.base.trace.PageInfo;

import de.greenrobot.event.EventBus;

/**
 * The bar at the bottom of a page that shows the song a dynamics post is playing, with a
 * play/pause button. The button asks the player through DynamicsPlayStateEvent.
 */
public class DynamicsPlayBar {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    private final View barView;
    private final ImageView coverView;
    private final ImageView playButton;
    private final Activity activity;
    private PageInfo pageInfo;
    private int state = STATE_STOPPED;

    public DynamicsPlayBar(int source, View barView, ImageView coverView, ImageView playButton, Activity activity) {
        this.barView = barView;
        this.coverView = coverView;
        this.playButton = playButton;
        this.activity = activity;
        if (barView != null) {
            // The bar starts hidden and becomes visible only when play is called.
            barView.setVisibility(View.GONE);
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than playing goes to playing, so a tap on a stopped bar also
                    // starts playing.
                    int next = state == STATE_PLAYING ? STATE_PAUSED : STATE_PLAYING;
                    updatePlayState(next);
                    EventBus.getDefault().post(new DynamicsPlayStateEvent(next));
                }
            });
        }
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void play(String hash, String songName, String singerName, long starKugouId, String coverUrl, long mixSongId, long albumId, long audioId) {
        if (barView == null) {
            return;
        }
        barView.setVisibility(View.VISIBLE);
        barView.setContentDescription(singerName + " - " + songName);
        // Skips the cover load when the activity is finishing, and the cover then keeps whatever
        // image it had.
        if (coverView != null && !activity.isFinishing()) {
            Glide.with(activity).load(coverUrl).into(coverView);
        }
        updatePlayState(STATE_PLAYING);
    }

    public void pause() {
        updatePlayState(STATE_PAUSED);
    }

    public void stop() {
        updatePlayState(STATE_STOPPED);
        if (barView != null) {
            barView.setVisibility(View.GONE);
        }
    }

    public void updatePlayState(int state) {
        this.state = state;
        if (playButton != null) {
            // Only STATE_PLAYING selects the button, so paused and stopped look the same.
            playButton.setSelected(state == STATE_PLAYING);
        }
    }

    public void onLoginSuccess() {
        // Re-applies the current state to the button without changing it.
        updatePlayState(state);
    }

    public void onPause() {
        // Pauses only a playing bar, so a stopped bar stays stopped instead of turning paused.
        if (state == STATE_PLAYING) {
            pause();
        }
    }

    public void release() {
        stop();
    }
}
