/*
 * Builds a song row in code and maps AbsSongView's callbacks onto it. Play state sets the play
 * button's image level and alpha and the progress bar's visibility, progress fills the bar, and
 * start, stop and play requests go to the SongPlayListener. Clicks go to listeners set by the
 * host: the play button toggles playback after an optional statistics event, and a row tap toggles
 * playback when playDynamicSong is on and otherwise reports a common click.
 */
package com.zaltatro.fanxing.allinone.user.music.song.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing2.R;

/**
 * A song row of a song list: play/pause button, name, play-count or recorder line, audit status,
 * play progress, and the download, share and "open in Kugou" buttons as enabled. A tap on the row
 * opens the song (common click), or plays it when dynamic play is on.
 */
public class MySongView extends AbsSongView {
    public interface SongDownloadListener {
        void onDownloadClick(FxSong song);
    }

    public interface SongCommonClickListener {
        void onCommonClick(FxSong song);
    }

    /**
     * Song lists listen with onSongPlay/onSongPause/onPlayRequested, the user's music page with
     * onPlay/onStop/onPlayAll; each implements the ones it needs.
     */
    public interface SongPlayListener {
        /**
         * Every method is empty by default, so an implementation overrides only what it uses.
         */
        default void onSongPlay(FxSong song) {
        }

        default void onSongPause(FxSong song) {
        }

        default void onPlayRequested() {
        }

        default void onPlay(FxSong song) {
        }

        default void onStop(FxSong song) {
        }

        default void onPlayAll() {
        }
    }

    /**
     * The status treated as published by setStatus; any other value may show an audit text.
     */
    public static final int STATUS_PUBLISHED = 1;

    private final ImageView playButton;
    private final TextView nameText;
    private final TextView playTimesText;
    private final TextView recorderText;
    private final TextView statusText;
    private final ProgressBar progressBar;
    private final TextView downloadButton;
    private final TextView shareButton;
    private final TextView kgPlayButton;
    private final LinearLayout playTimesLayout;

    private SongDownloadListener downloadListener;
    private SongCommonClickListener commonClickListener;
    private SongPlayListener playListener;
    private String clickStatisticsKey;
    private boolean playDynamicSong;

    public MySongView(Context context) {
        this(context, null);
    }

    public MySongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The outer layout stacks the button row above the progress bar.
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.fx_song_play_state);
        row.addView(playButton);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setSingleLine();
        texts.addView(nameText);
        playTimesLayout = new LinearLayout(context);
        playTimesText = new TextView(context);
        playTimesLayout.addView(playTimesText);
        texts.addView(playTimesLayout);
        recorderText = new TextView(context);
        recorderText.setVisibility(GONE);
        texts.addView(recorderText);
        statusText = new TextView(context);
        statusText.setVisibility(GONE);
        texts.addView(statusText);
        // Width 0 with weight 1 lets the text column take the space that the play button and
        // action buttons leave.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        downloadButton = button(context, R.string.fx_song_download);
        row.addView(downloadButton);
        shareButton = button(context, R.string.fx_song_share);
        row.addView(shareButton);
        kgPlayButton = button(context, R.string.fx_song_open_kugou);
        row.addView(kgPlayButton);
        addView(row);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        addView(progressBar);

        // The statistics event is sent before the toggle, and only when a key was set.
        playButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(clickStatisticsKey)) {
                StatisticsReporter.onEvent(getContext(), clickStatisticsKey);
            }
            togglePlay();
        });
        // With dynamic play off and no common-click listener, a row tap does nothing; the listener
        // gets a null song if none is bound.
        setOnClickListener(v -> {
            if (playDynamicSong) {
                togglePlay();
            } else if (commonClickListener != null) {
                commonClickListener.onCommonClick(song);
            }
        });
        downloadButton.setOnClickListener(v -> {
            if (downloadListener != null && song != null) {
                downloadListener.onDownloadClick(song);
            }
        });
        // The open-in-Kugou button reports through the same common-click listener as a row tap.
        kgPlayButton.setOnClickListener(v -> {
            if (commonClickListener != null) {
                commonClickListener.onCommonClick(song);
            }
        });
        shareButton.setOnClickListener(v -> shareSong());
        setDownLoadEnable(false);
        setShareEnable(false);
        setStarKgPlayEnable(false);
    }

    private static TextView button(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        // setPadding takes raw pixels, not dp.
        view.setPadding(16, 8, 16, 8);
        return view;
    }

    public void bindSong(FxSong song) {
        setSong(song);
    }

    public void setOnDownloadClickCallback(SongDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setOnCommonClickCallback(SongCommonClickListener listener) {
        this.commonClickListener = listener;
    }

    public void setOnSongPlay(SongPlayListener listener) {
        this.playListener = listener;
    }

    public void setClick_statistics_key(String key) {
        this.clickStatisticsKey = key;
    }

    public void setPlayDynamicSong(boolean playDynamicSong) {
        this.playDynamicSong = playDynamicSong;
    }

    /**
     * A disabled button is GONE, so it takes no room in the row.
     */
    public void setDownLoadEnable(boolean enable) {
        downloadButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setShareEnable(boolean enable) {
        shareButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setStarKgPlayEnable(boolean enable) {
        kgPlayButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPlayTimesTxt(String text) {
        playTimesText.setText(text);
    }

    public void setPlayTimesLayoutVisible(boolean visible) {
        playTimesLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRecorderTxt(String text) {
        recorderText.setText(text);
        // A null or empty text hides the line.
        recorderText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * A song not yet published shows its audit description.
     */
    public void setStatus(int status, String auditStatusDesc) {
        // For example, status 1 hides the line whatever the text, status 0 with a non-empty
        // description shows it, and an empty description hides it for any status.
        boolean show = status != STATUS_PUBLISHED && !TextUtils.isEmpty(auditStatusDesc);
        statusText.setText(show ? auditStatusDesc : "");
        statusText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setProgressBackgroundColor(int color) {
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setPlayedProgressColor(int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    private void shareSong() {
        if (song == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is "singer - song", or only the song name when the singer is empty.
        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(song.singerName) ? "" : song.singerName + " - ") + song.songName);
        // NEW_TASK lets the chooser start even when the view's context is not an Activity.
        getContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onSongBound(FxSong song) {
        nameText.setText(song == null ? "" : song.songName);
    }

    @Override
    protected void onPlayStateChanged(boolean playing, boolean loading) {
        // Image level 1 while playing and 0 otherwise; a loading song is drawn at half opacity.
        playButton.setImageLevel(playing ? 1 : 0);
        playButton.setAlpha(loading ? 0.5f : 1f);
        // isCurrent alone keeps the bar shown, so a paused current song still shows its progress.
        progressBar.setVisibility(playing || loading || isCurrent() ? VISIBLE : GONE);
    }

    @Override
    protected void onProgress(int positionMs, int durationMs) {
        // The max never drops below 1, and with no duration the progress is 0: position 30000 with
        // duration 0 shows an empty bar of max 1.
        progressBar.setMax(durationMs > 0 ? durationMs : 1);
        progressBar.setProgress(durationMs > 0 ? positionMs : 0);
    }

    @Override
    protected void onPlayRequested() {
        if (playListener != null) {
            playListener.onPlayRequested();
        }
    }

    @Override
    protected void onSongStarted() {
        if (playListener != null) {
            // Both listener styles are told, so a list using onSongPlay and a page using onPlay
            // each learn of the start.
            playListener.onSongPlay(song);
            playListener.onPlay(song);
        }
    }

    @Override
    protected void onSongStopped() {
        if (playListener != null) {
            // Stops likewise fire both onSongPause and onStop.
            playListener.onSongPause(song);
            playListener.onStop(song);
        }
    }
}
