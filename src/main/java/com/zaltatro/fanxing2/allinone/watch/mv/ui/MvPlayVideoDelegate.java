/*
 * Plays an MV's video and keeps the page, its controller and statistics in step with the player.
 * attachView builds a VideoPlayer with this object as every listener and hands it to the
 * MvPlayerView. setPlayData then stores primary and backup URL lists and starts playback, so
 * attachView must come first or setPlaySource finds no player and does nothing. Player callbacks
 * are re-posted through UiThread, where they update the bound MvPlayController, dispatch numbered
 * messages, count buffering for MvStatistics and drive the failure-state timer. Errors schedule
 * retries through one shared runnable, capped at five per successful render, with a single switch
 * to the backup URLs on error code 3.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.net.NetworkInfo;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.base.NetworkState;
import com.zaltatro.fanxing.allinone.common.player.PlayerParam;
import com.zaltatro.fanxing.allinone.common.player.VideoPlayer;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.thread.UiThread;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.media.player.BasePlayer;
import com.zaltatro.fanxing.allinone.media.player.PlayerCallbacks;
import com.zaltatro.fanxing.allinone.watch.mv.core.MvDelegateManager;
import com.zaltatro.fanxing.allinone.watch.mv.widget.MvPlayerView;
import com.zaltatro.fanxing.allinone.watch.user.UserBehaviorReporter;
import com.zaltatro.fanxing2.allinone.watch.mv.helper.MvDialogHelper;
import com.zaltatro.fanxing2.allinone.watch.mv.statistics.MvStatistics;
import com.zaltatro.fanxing2.res.StringIds;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the player's listener for every callback it registers and as the controller's
 * PlayStateListener, so controller commands and player events meet in the same fields.
 */
public class MvPlayVideoDelegate extends BaseMvView implements PlayerCallbacks.OnCompletionListener,
        PlayerCallbacks.OnPreparedListener, PlayerCallbacks.OnErrorListener, PlayerCallbacks.OnInfoListener,
        PlayerCallbacks.OnRenderListener, PlayerCallbacks.OnStopListener, MvPlayController.PlayStateListener {
    /**
     * Retries scheduled since the last render; onStartPlayback resets it and retryPlay stops
     * scheduling once it reaches five.
     */
    private int retryCount;
    private Activity activity;
    private MvPlayController playController;
    private VideoPlayer player;
    private MvPlayerView playerView;
    private List<String> playUrls;
    private List<String> backupUrls;
    /**
     * Duration cached at prepare and at code 18 in onInfo; zero or less makes getDuration and
     * seekByPercent ask the player instead.
     */
    private long duration;
    /**
     * Selects backupUrls over playUrls in play(); setPlayData clears it and handleError sets it at
     * most once per data set.
     */
    private boolean useBackup;
    /**
     * Last target computed by seekByPercent, reported back to the controller by onSeekFinished.
     */
    private int seekPosition;
    private final boolean debug = false;
    private int entryType = 0;
    private int entryValue = 0;
    private String source = "";
    private String reviewId = "";
    /**
     * True from seekByPercent until onSeekFinished, so buffering that ends during a seek is
     * reported as such.
     */
    private boolean seeking = false;
    private String tag = "MvPlayVideoDelegate";
    /**
     * Buffering starts since the last prepare; flushed to MvStatistics and zeroed on completion,
     * error and destroy.
     */
    private int bufferCount = 0;
    /**
     * One shared instance lets retryPlay cancel a pending retry before posting a new one, so
     * retries never stack.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            MvPlayVideoDelegate.this.play();
        }
    };

    /* Debug logging, intentionally empty. */
    private void log(String str) {
    }

    public MvPlayVideoDelegate(Activity activity, MvDelegateManager manager) {
        super(activity, manager);
        this.activity = activity;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        if (view instanceof MvPlayerView) {
            this.playerView = (MvPlayerView) view;
            // A new player is created on each attach, and it must exist before setPlayer so the
            // view receives this instance rather than null.
            initPlayer();
            this.playerView.setPlayer(this.player);
            this.playerView.init();
        }
    }

    private void initPlayer() {
        this.player = new VideoPlayer(getContext());
        this.player.setOnPreparedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnRenderListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnStopListener(this);
    }

    /**
     * list is the primary URL list and list2 the backup list; type 1 enables the subscribe-visit
     * event in onRendered. Playback starts at once from the primary list.
     */
    public void setPlayData(List<String> list, List<String> list2, int type, int value, String str, String str2) {
        this.entryType = type;
        this.entryValue = value;
        this.source = str;
        this.reviewId = str2;
        this.playUrls = list;
        this.backupUrls = list2;
        this.useBackup = false;
        play();
    }

    /**
     * Re-reads useBackup each time, so retries after the switch keep using the backup list.
     */
    private void play() {
        setPlaySource(this.useBackup ? this.backupUrls : this.playUrls);
    }

    /**
     * A single URL goes through setDataSource with playType 1; longer lists make the first URL the
     * play path and queue the rest. For A, B, C: setPlayPath(A), then addNextPlayPath(B) and
     * addNextPlayPath(C). A null or empty list, or no player, leaves playback untouched.
     */
    private void setPlaySource(List<String> list) {
        if (this.player != null && list != null && !list.isEmpty()) {
            FxLog.d("free_flow", "MvPlayVideoDelegate: setPlaySource: size = " + list.size());
            int index = 0;
            if (list.size() == 1) {
                PlayerParam playerParam = new PlayerParam();
                playerParam.path = list.get(0);
                playerParam.playType = 1;
                this.player.setDataSource(playerParam);
                return;
            }
            while (index < list.size()) {
                if (index == 0) {
                    this.player.setPlayPath(list.get(index));
                } else {
                    this.player.addNextPlayPath(list.get(index));
                }
                index++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases before detaching listeners, then nulls the field so UI-thread tasks
        // already posted see no player and skip their player work.
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.stopPlay();
            this.player.release();
            this.player.setOnErrorListener(null);
            this.player.setOnBufferingUpdateListener(null);
            this.player.setOnRenderListener(null);
            this.player.setOnCompletionListener(null);
            this.player.setOnPreparedListener(null);
            this.player.setOnInfoListener(null);
            this.player.setOnStopListener(null);
            this.player = null;
        }
        MvPlayerView mvPlayerView = this.playerView;
        if (mvPlayerView != null) {
            mvPlayerView.release();
            this.playerView.setPlayer(null);
            this.playerView.setVisibility(View.GONE);
        }
        // Buffer and exit statistics are flushed only when MV_PLAY tracking was started.
        if (ApmDataEnum.MV_PLAY.isStarted()) {
            MvStatistics.reportBufferCount(this.bufferCount);
            MvStatistics.onPlayExit();
            this.bufferCount = 0;
        }
        // Ends the failure state with true here, unlike the false used on completion and error,
        // before its play duration is read for the behavior report.
        getFailureState().end(true);
        UserBehaviorReporter.report("1", "" + getMvId(), getFailureState().getPlayDuration(), "", getActorKugouId());
    }

    /**
     * Only posts to the UI thread; all decisions happen in handleError there.
     */
    public void onError(final BasePlayer basePlayer, final int what, final int extra) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                MvPlayVideoDelegate.this.log("onError()");
                MvPlayVideoDelegate.this.handleError(what, extra);
            }
        });
    }

    /**
     * With network up, completion sends message 1 and replays the same list from the start;
     * without it, message 3 is sent and nothing restarts. The controller and statistics are
     * notified in both cases.
     */
    public void onCompletion(BasePlayer basePlayer) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                MvPlayVideoDelegate.this.log("onCompletion()");
                if (NetworkState.isAvailable()) {
                    MvPlayVideoDelegate.this.dispatchMessage(BaseDelegate.obtainMessage(1));
                    MvPlayVideoDelegate.this.play();
                } else {
                    MvPlayVideoDelegate.this.dispatchMessage(BaseDelegate.obtainMessage(3));
                }
                if (MvPlayVideoDelegate.this.playController != null) {
                    MvPlayVideoDelegate.this.playController.onPlayComplete();
                }
                MvStatistics.reportBufferCount(MvPlayVideoDelegate.this.bufferCount);
                MvStatistics.onPlayComplete();
                MvPlayVideoDelegate.this.bufferCount = 0;
                MvPlayVideoDelegate.this.getFailureState().end(false);
            }
        });
    }

    /**
     * The playback-start work is posted, but the subscribe statistics below run directly on the
     * calling thread.
     */
    public void onRendered(int value) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                MvPlayVideoDelegate.this.log("onRendered()");
                MvPlayVideoDelegate.this.onStartPlayback();
            }
        });
        if (this.entryType == 1) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("source", this.source);
                jSONObject.put("review_id", this.reviewId);
                // The JSON is escaped by turning each quote into backslash-quote, so
                // {"source":"x"} is sent as {\"source\":\"x\"}.
                StatisticsReporter.onEvent(getContext(), "fx_subscribe_rvisit", String.valueOf(this.entryValue), jSONObject.toString().replaceAll("\"", "\\\\\\\""), "5", StatisticsReporter.getExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Width and height from the callback are ignored; the size is read from the player after
     * startPlay.
     */
    public void onPrepared(final BasePlayer basePlayer, int width, int height) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                MvPlayVideoDelegate.this.log("onPrepared()");
                if (MvPlayVideoDelegate.this.player != null && MvPlayVideoDelegate.this.playerView != null) {
                    // If the page paused before preparation finished, the player is marked paused
                    // before startPlay is called.
                    if (MvPlayVideoDelegate.this.isPause) {
                        MvPlayVideoDelegate.this.player.markPaused();
                    }
                    MvPlayVideoDelegate.this.player.startPlay();
                    MvPlayVideoDelegate.this.playerView.setVisibility(View.VISIBLE);
                    int videoWidth = MvPlayVideoDelegate.this.player.getVideoWidth();
                    int videoHeight = MvPlayVideoDelegate.this.player.getVideoHeight();
                    if (videoWidth > 0 && videoHeight > 0) {
                        // Portrait video switches the view to stream type 2, otherwise the size is
                        // passed on: 720x1280 takes the first branch, 1920x1080 the second, and a
                        // zero dimension skips both.
                        if (videoHeight > videoWidth) {
                            MvPlayVideoDelegate.this.playerView.setStreamType(2);
                        } else {
                            MvPlayVideoDelegate.this.playerView.setVideoSize(videoWidth, videoHeight);
                        }
                    }
                    MvPlayVideoDelegate.this.duration = MvPlayVideoDelegate.this.player.getDuration();
                }
                MvPlayVideoDelegate.this.bufferCount = 0;
                MvStatistics.onPlayPrepared();
                MvPlayVideoDelegate.this.showDetail(MvPlayVideoDelegate.this.getMvId());
            }
        });
    }

    /**
     * The first render resets retryCount, so each successful start gives later errors a fresh
     * budget of five retries.
     */
    private void onStartPlayback() {
        if (!(this.playerView == null || this.player == null || this.playController == null)) {
            this.playController.onPlayStart(this.player);
        }
        dispatchMessage(obtainMessage(2, Boolean.valueOf(true)));
        this.retryCount = 0;
        getFailureState().start();
    }

    /**
     * Offline, only message 3 is sent and no retry is scheduled. Codes 20 and 21 retry
     * immediately. Code 3 with the backup unused and backups present switches lists and retries
     * immediately. Anything else retries after 3000 ms; for example a second code 3 finds
     * useBackup true and waits. Each of these retries counts toward the cap of five.
     */
    private void handleError(int what, int extra) {
        if (NetworkState.isAvailable()) {
            dispatchMessage(obtainMessage(1));
            if (what == 20 || what == 21) {
                retryPlay(0);
            } else if (what != 3 || this.useBackup || isSourceEmpty()) {
                retryPlay(3000);
            } else {
                this.useBackup = true;
                retryPlay(0);
            }
        } else {
            dispatchMessage(obtainMessage(3));
        }
        MvPlayController mvPlayController = this.playController;
        if (mvPlayController != null) {
            mvPlayController.onPlayError();
        }
        MvStatistics.reportBufferCount(this.bufferCount);
        MvStatistics.onPlayError(what);
        this.bufferCount = 0;
        getFailureState().end(false);
    }

    /**
     * Checks only the backup list, since it decides whether switching to it is possible.
     */
    private boolean isSourceEmpty() {
        List<String> list = this.backupUrls;
        return list == null || list.isEmpty();
    }

    /**
     * Codes 0 and 2 are handled as buffering start, 3 and 1 as buffering end, and 18 as the next
     * queued path starting; all other codes are ignored.
     */
    public void onInfo(BasePlayer basePlayer, int what, int extra, Object obj) {
        if (what == 0 || what == 2) {
            log("onInfo()->BUFFERING_START");
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    MvPlayVideoDelegate.this.dispatchMessage(BaseDelegate.obtainMessage(1));
                    MvPlayVideoDelegate.this.onBufferingStart();
                }
            });
        } else if (what == 3 || what == 1) {
            log("onInfo()->BUFFERING_END");
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    MvPlayVideoDelegate.this.dispatchMessage(BaseDelegate.obtainMessage(2));
                    MvPlayVideoDelegate.this.onBufferingEnd();
                }
            });
        } else if (what == 18) {
            log("onInfo()->NEXT_VIDEO_STARTPLAY");
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (MvPlayVideoDelegate.this.player != null) {
                        // The next queued path may have its own length, so the cached duration is
                        // refreshed here.
                        MvPlayVideoDelegate.this.duration = MvPlayVideoDelegate.this.player.getDuration();
                    }
                    if (MvPlayVideoDelegate.this.playController != null) {
                        MvPlayVideoDelegate.this.playController.onNextVideoStart();
                    }
                }
            });
        }
    }

    /**
     * Runs on the UI thread via onInfo, so the counter is only touched there.
     */
    public void onBufferingStart() {
        this.bufferCount++;
        MvStatistics.onBufferingStart();
    }

    public void onBufferingEnd() {
        MvStatistics.onBufferingEnd(this.seeking);
    }

    public void onPlayerStop() {
        log("onPlayerStop()");
        MvPlayController mvPlayController = this.playController;
        if (mvPlayController != null) {
            mvPlayController.onPlayStop();
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        pausePlay();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        resumePlay();
    }

    /**
     * Acts only while actually playing, so the controller and failure state are not paused twice.
     */
    public void pausePlay() {
        log("pausePlay()");
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            log("pausePlay()->pausePlay");
            this.player.pausePlay();
            MvPlayController mvPlayController = this.playController;
            if (mvPlayController != null) {
                mvPlayController.onPlayPause();
            }
            getFailureState().pause();
        }
    }

    /**
     * player.onResume runs regardless of network; the restart itself needs network and a pausing
     * state, and offline only shows a toast.
     */
    private void resumePlay() {
        log("resumePlay()");
        if (this.player != null) {
            log("resumePlay()->getPlayState:" + this.player.getPlayState());
            this.player.onResume();
        }
        if (!NetworkState.isAvailable()) {
            ToastUtils.show(getActivity(), StringIds.noNetworkTip);
        } else {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && videoPlayer.isPausing()) {
                log("resumePlay()->startPlay");
                this.player.startPlay();
                MvPlayController mvPlayController = this.playController;
                if (mvPlayController != null) {
                    mvPlayController.onPlayResume();
                }
                getFailureState().resume();
            }
        }
    }

    /**
     * Calls five and below cancel any pending retry and post a new one; once retryCount reaches
     * five, message 3 is sent instead. The count rises even when a pending retry is replaced.
     */
    private void retryPlay(long delay) {
        int count = this.retryCount;
        if (count < 5) {
            UiThread.removeCallbacks(this.retryRunnable);
            this.retryCount = count + 1;
            UiThread.postDelayed(this.retryRunnable, delay);
            return;
        }
        dispatchMessage(obtainMessage(3));
    }

    /**
     * Reconnection restarts only a player that is not playing on a page that is not paused, and
     * uses the same retry budget.
     */
    public void onNetworkChanged(NetworkInfo networkInfo) {
        if (NetworkUtils.isConnected(getActivity())) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && !videoPlayer.isPlaying() && !this.isPause) {
                retryPlay(0);
            }
        }
    }

    /**
     * A null argument is ignored and the previous controller stays bound.
     */
    public void setStateListener(MvPlayController mvPlayController) {
        if (mvPlayController != null) {
            this.playController = mvPlayController;
            this.playController.setPlayStateListener(this);
        }
    }

    /**
     * Playing pauses, pausing resumes, and stopped restarts from the currently selected list; any
     * other state does nothing.
     */
    @Override
    public void togglePlay() {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                pausePlay();
            } else if (this.player.isPausing()) {
                resumePlay();
            } else if (this.player.isStopped()) {
                play();
            }
        }
    }

    /**
     * Percent outside 0 to 1 is ignored. With a duration of 200000 and percent 0.25, the target is
     * 50000. The controller gets progress directly only when paused, and seeking to the start also
     * shows the detail dialog.
     */
    @Override
    public void seekByPercent(float percent) {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null && percent >= 0.0f && percent <= 1.0f) {
            long total = this.duration;
            if (total <= 0) {
                total = videoPlayer.getDuration();
            }
            this.seekPosition = (int) (((float) total) * percent);
            this.player.seekTo(this.seekPosition);
            if (!this.player.isPlaying()) {
                MvPlayController mvPlayController = this.playController;
                if (mvPlayController != null) {
                    mvPlayController.onSeekProgress(this.seekPosition, total);
                }
            }
            this.seeking = true;
            if (percent == 0.0f) {
                showDetail(getMvId());
            }
        }
    }

    /**
     * Reports the stored target and clears seeking, so later buffering counts as normal again.
     */
    public void onSeekFinished() {
        MvPlayController mvPlayController = this.playController;
        if (mvPlayController != null) {
            mvPlayController.onSeekComplete(this.seekPosition);
        }
        this.seeking = false;
    }

    /**
     * Returns 0 when no player exists, for example after onDestroy.
     */
    public long getPosition() {
        VideoPlayer videoPlayer = this.player;
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    /**
     * Prefers the cached duration, falling back to the player and then to 0.
     */
    @Override
    public long getDuration() {
        long total = this.duration;
        if (total > 0) {
            return total;
        }
        VideoPlayer videoPlayer = this.player;
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    /**
     * Positions of 0 or less are ignored, and the value is truncated to int for the player.
     */
    public void seekTo(long position) {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null && position > 0) {
            videoPlayer.seekTo((int) position);
        }
    }

    /**
     * Only positive ids open a dialog, each time through a new MvDialogHelper.
     */
    private void showDetail(long mvId) {
        if (mvId > 0) {
            new MvDialogHelper(getActivity()).show(mvId, null);
        }
    }
}
