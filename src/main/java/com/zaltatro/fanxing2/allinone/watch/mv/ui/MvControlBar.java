/*
 * Drives an MV playback control strip: a seek bar, current and total time labels, and a play/pause
 * button, all bound from the root view. Once setPlayer gets a player, a self-reposting runnable on
 * the UI handler polls the position each second to move the bar and labels. That runnable also
 * reports the MV once per pass after the halfway point and signals the play handler near the end.
 * Pause, end, reset and resume switch this ticker, a play-duration statistics session and the
 * button icon together; a user drag stops the ticker and hands a 0–1 fraction to the SeekCallback.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.utils.TimeUtils;
import com.zaltatro.fanxing.allinone.watch.stat.play.PlayDurationStat;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing2.allinone.watch.mv.listener.MvPageListener;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvPlayReportProtocol;
import com.zaltatro.fanxing2.res.Drawables;
import com.zaltatro.fanxing2.res.Ids;

public class MvControlBar extends BaseController {
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    private ImageView playButton;
    private com.zaltatro.fanxing.allinone.common.player.MvPlayer player;
    /**
     * True only between the start and stop of a user drag on the seek bar, as exposed by
     * isSeeking.
     */
    private boolean seeking;
    /**
     * Total length in milliseconds, cached from the player by setPlayer and refreshProgress; zero
     * or less makes the ticker ask the player each time.
     */
    private long duration;
    /**
     * Set by stopProgress so that a tick already queued returns without reposting itself.
     */
    private boolean progressPaused;
    /**
     * Only setPendingPosition writes this; while it is positive, the time labels are redrawn only
     * on ticks whose position differs from it.
     */
    private long lastPosition;
    private SeekCallback listener;
    /**
     * Keeps reportRoom to one report per pass, and updateTime clears it whenever the position is
     * zero.
     */
    private boolean reported;
    private MvInfo mvInfo;

    /**
     * One-second ticker: it reposts itself before the halfway and end checks, so it keeps running
     * after the end is reached until stopProgress removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (progressPaused || isHostInvalid() || player == null) return;
            long pos = player.getCurrentPosition();
            long total = duration > 0 ? duration : player.getDuration();
            seekBar.setProgress(toProgress(pos, total, seekBar.getMax()));
            if (lastPosition <= 0 || pos != lastPosition) {
                updateTime(pos, total);
            }
            com.zaltatro.fanxing.allinone.common.thread.UiHandler.postDelayed(this, 1000);

            // Halfway test without division: for a total of 180000 ms, a position of 90001 gives
            // 180002 > 180000 and triggers the report.
            if (pos * 2 > total) {
                reportRoom(getMvId());
            }
            // Fires on every tick that falls in the last second, not just once; for a total of
            // 180000 ms, any position from 179000 on qualifies.
            if (pos + 1000 >= total) {
                getPlayHandler().onPlayToEnd();
            }
        }
    };

    public MvControlBar(Activity activity, MvPageListener listener) {
        super(activity, listener);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        bindViews(rootView);
    }

    public void setMvInfo(MvInfo mvInfo) {
        this.mvInfo = mvInfo;
    }

    private void bindViews(View rootView) {
        playButton = rootView.findViewById(Ids.mvPlayButton);
        currentTimeText = rootView.findViewById(Ids.mvCurrentTime);
        durationText = rootView.findViewById(Ids.mvDuration);
        seekBar = rootView.findViewById(Ids.mvSeekBar);
        seekBar.setPadding(0, 0, 0, 0);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.zaltatro.fanxing.allinone.common.click.ClickChecker.canClick() && listener != null) {
                    listener.onPlayClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The latest value from onProgressChanged, kept so that onStopTrackingTouch can send
            // where the drag ended.
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Halts the ticker during the drag so its polling does not pull the thumb back to
                // the player position; nothing in this listener restarts it.
                stopProgress();
                notifyMessage(BaseDelegate.obtainMessage(7, 0));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                if (listener != null && progress >= 0) {
                    // Progress is in whole seconds out of max, so 45 of 180 sends 0.25.
                    listener.onSeek((float) progress / seekBar.getMax());
                }
                notifyMessage(BaseDelegate.obtainMessage(7, 1));
            }
        });

        // Forward touches near the seek bar to it so it is easier to drag
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);

                boolean consumed = false;
                if (motionEvent.getY() >= rect.top - 100 && motionEvent.getY() <= rect.bottom + 100 &&
                        motionEvent.getX() >= rect.left && motionEvent.getX() <= rect.right) {
                    // Every forwarded event is pinned to the vertical middle of the hit rect, so
                    // only its horizontal position drives the thumb.
                    float newY = rect.top + rect.height() / 2;
                    float newX = motionEvent.getX() - rect.left;
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > rect.width()) {
                        newX = rect.width();
                    }
                    // The copy keeps the original action and timing, so a drag's down, move and up
                    // reach the seek bar in order; it is recycled once used.
                    MotionEvent mockEvent = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(),
                            motionEvent.getAction(), newX, newY, motionEvent.getMetaState());
                    consumed = seekBar.onTouchEvent(mockEvent);
                    mockEvent.recycle();
                }
                return consumed;
            }
        });

        // In embedded mode the strip starts hidden when the config switch is off; showSelf can
        // still bring it back.
        if (com.zaltatro.fanxing.allinone.core.AppMode.isEmbedded() && !com.zaltatro.fanxing.allinone.common.config.AppConfig.isMvControlBarEnabled()) {
            hideSelf();
        }
    }

    /**
     * A null player is ignored and leaves any earlier player and ticker unchanged.
     */
    public void setPlayer(com.zaltatro.fanxing.allinone.common.player.MvPlayer player) {
        if (player != null) {
            this.player = player;
            playButton.setImageResource(Drawables.mvIconPause);
            duration = player.getDuration();
            updateTime(player.getCurrentPosition(), duration);
            // The cast applies to duration before the division, so max is whole seconds: 185400 ms
            // gives 185.
            seekBar.setMax((int) duration / 1000);
            seekBar.setProgress(toProgress(this.player.getCurrentPosition(), duration, seekBar.getMax()));
            startProgress();
            reportPlayStat();
        }
    }

    public void updateTime(long position, long duration) {
        if (currentTimeText != null && durationText != null) {
            // Both labels use the hour format once the total reaches 3600000 ms, so they stay the
            // same width.
            currentTimeText.setText(TimeUtils.formatDuration(position, duration >= 1000 * 60 * 60));
            durationText.setText(TimeUtils.formatDuration(duration, duration >= 1000 * 60 * 60));
        }

        // A position of zero means playback is back at the start, so the halfway report may fire
        // again.
        if (position == 0) {
            reported = false;
        }
    }

    public void refreshProgress() {
        // Assumes setPlayer already stored a player; it re-reads the duration in case it changed
        // and rebuilds the bar range.
        duration = player.getDuration();
        updateTime(player.getCurrentPosition(), duration);
        seekBar.setMax((int) duration / 1000);
        seekBar.setProgress(toProgress(player.getCurrentPosition(), duration, seekBar.getMax()));
    }

    /**
     * pausePlayback, endPlayback and resetPlayback have the same body: stop the ticker, close the
     * stat session, show the play icon.
     */
    public void pausePlayback() {
        stopProgress();
        endPlayStat();
        playButton.setImageResource(Drawables.mvIconPlay);
    }

    public void endPlayback() {
        stopProgress();
        endPlayStat();
        playButton.setImageResource(Drawables.mvIconPlay);
    }

    public void resetPlayback() {
        stopProgress();
        endPlayStat();
        playButton.setImageResource(Drawables.mvIconPlay);
    }

    public void resumePlayback() {
        startProgress();
        reportPlayStat();
        playButton.setImageResource(Drawables.mvIconPause);
    }

    public void resetPlayIcon() {
        if (playButton != null) {
            playButton.setImageResource(Drawables.mvIconPlay);
        }
    }

    /**
     * The 100 ms delay defers storing the position and restarting the ticker past the current
     * message loop pass.
     */
    public void setPendingPosition(final long position) {
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastPosition = position;
                startProgress();
            }
        }, 100);
    }

    private void startProgress() {
        progressPaused = false;
        // Removing before posting means only one copy of the ticker is ever queued, even when this
        // is called twice.
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.remove(progressUpdater);
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(progressUpdater);
    }

    private void stopProgress() {
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.remove(progressUpdater);
        progressPaused = true;
    }

    private void reportPlayStat() {
        if (player == null || isFromLiveRoom()) return;
        // Without a source from PlayDurationStat, no session is started.
        if (PlayDurationStat.getSource() == null) {
            return;
        }

        PlayDurationStat.Record mvPlayInfo = new PlayDurationStat.Record();
        mvPlayInfo.mvId = String.valueOf(getMvId());
        mvPlayInfo.source = PlayDurationStat.getSource();
        if (mvInfo != null) {
            mvPlayInfo.actorKugouId = mvInfo.actorKugouId;
            // The MV info duration is in seconds, for example 200 becomes 200000 ms.
            mvPlayInfo.duration = mvInfo.duration * 1000;// s to ms
        } else {
            mvPlayInfo.duration = duration > 0 ? duration : player.getDuration();
        }
        PlayDurationStat.start(mvPlayInfo);
    }

    private void endPlayStat() {
        if (player == null || isFromLiveRoom()) return;
        PlayDurationStat.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgress();
        endPlayStat();
    }

    public void setListener(SeekCallback listener) {
        this.listener = listener;
    }

    /**
     * Float ratio times max: position 90000, duration 180000 and max 180 give 0.5 × 180 = 90.
     */
    private static int toProgress(long position, long duration, int max) {
        return (int) (position / (float) duration * max);
    }

    public interface SeekCallback {
        void onSeek(float percentage);

        void onPlayClick();
    }

    public void hideSelf() {
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.GONE);
        }
    }

    public void showSelf() {
        if (mView != null && mView.getVisibility() != View.VISIBLE) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSeeking() {
        return seeking;
    }

    private void reportRoom(long roomId) {
        if (reported) return;
        // The flag is set after sending, and nothing here checks the outcome of the report.
        new MvPlayReportProtocol(getActivity()).report(String.valueOf(roomId), null);
        reported = true;
    }
}
