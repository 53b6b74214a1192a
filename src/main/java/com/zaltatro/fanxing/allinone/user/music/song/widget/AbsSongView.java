/*
 * Base of a song row bound to the one shared AudioPlayer. togglePlay pauses, resumes or starts the
 * row's song, starting either from a known address or by tagging the player with the song's hash
 * and asking the SongDataRequester. isCurrent reads the player's state to tell whether it holds
 * this row's song. refreshPlayState turns that into the subclass's play, loading and progress
 * callbacks, and the player's start, pause, stop, completion, error and prepare events call it.
 */
package com.zaltatro.fanxing.allinone.user.music.song.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A song row that plays its song in the shared AudioPlayer. A song without a known address is
 * asked for through the SongDataRequester with the song's hash, which is the player's tag until
 * the address arrives; the player then starts by itself once prepared.
 */
public abstract class AbsSongView extends LinearLayout implements AudioPlayer.PlayerListener {
    /**
     * Called with the song's hash as tag and this row's requesterIndex when the row has no address
     * to play.
     */
    public interface SongDataRequester {
        void requestDataSource(String tag, int requesterIndex);
    }

    /**
     * Shared by all rows and starting at 1, so each view gets its own index; matching it against
     * the player's song index keeps two rows showing the same song from both counting as current
     * once a data source is loaded.
     */
    private static final AtomicInteger NEXT_INDEX = new AtomicInteger(1);
    private static final int PROGRESS_INTERVAL_MS = 500;

    protected final int requesterIndex = NEXT_INDEX.getAndIncrement();
    protected FxSong song;
    private SongDataRequester requester;
    /**
     * Left empty, a tap on a song without hash is ignored silently.
     */
    private String hashValueEmptyToast = "";

    /**
     * Reposts itself every 500 ms only while this row is current and the player plays, and
     * otherwise stops after one run. When the player reports a duration of 0 or less, the song's
     * own mediaLength is passed instead.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AudioPlayer player = AudioPlayer.getInstance();
            if (isCurrent() && player.isPlaying()) {
                int duration = player.getDuration();
                onProgress(player.getCurrentPosition(), duration > 0 ? duration : song.mediaLength);
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AbsSongView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSourceRequester(SongDataRequester requester) {
        this.requester = requester;
    }

    public void setHashValueEmptyToast(String toast) {
        this.hashValueEmptyToast = toast;
    }

    public void setSong(FxSong song) {
        this.song = song;
        removeCallbacks(progressUpdater);
        // A row rebound to the song the player holds takes over the player's listeners, so it
        // keeps getting events.
        if (isCurrent()) {
            AudioPlayer.getInstance().setAllListeners(this);
        }
        onSongBound(song);
        refreshPlayState();
    }

    /**
     * True while the player holds this row's song: asked for (tag) or loaded with this row's
     * index.
     */
    public boolean isCurrent() {
        if (song == null || TextUtils.isEmpty(song.hashValue)) {
            return false;
        }
        AudioPlayer player = AudioPlayer.getInstance();
        // The tag matches while the address is still being asked for; after loading, the hash must
        // match together with this row's index and a set data source.
        return TextUtils.equals(player.getTag(), song.hashValue)
                || (TextUtils.equals(player.getHash(), song.hashValue) && player.getSongIndex() == requesterIndex
                && player.getDataSource() != null);
    }

    public boolean isPlaying() {
        return isCurrent() && AudioPlayer.getInstance().isPlaying();
    }

    /**
     * Pauses this row's song while it plays, resumes it while paused, else starts it.
     */
    protected void togglePlay() {
        if (song == null) {
            return;
        }
        if (TextUtils.isEmpty(song.hashValue)) {
            if (!TextUtils.isEmpty(hashValueEmptyToast)) {
                Toast.makeText(getContext(), hashValueEmptyToast, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AudioPlayer player = AudioPlayer.getInstance();
        if (isCurrent() && player.isPlaying()) {
            player.pausePlayback();
            return;
        }
        // Resuming needs a prepared player; a paused but unprepared one falls through to a fresh
        // start.
        if (isCurrent() && player.isPaused() && player.isPrepared()) {
            player.startPlayback();
            return;
        }
        // Registered before loading so the prepare and start events of the new song reach this
        // row.
        player.setAllListeners(this);
        if (!TextUtils.isEmpty(song.dataSource)) {
            player.resetAndSetDataSource(song.dataSource, song.hashValue, requesterIndex, 0);
        } else if (requester != null) {
            player.resetPlayer();
            // This tag is what makes isCurrent true for this row until the requester's answer
            // loads the address.
            player.setTag(song.hashValue);
            requester.requestDataSource(song.hashValue, requesterIndex);
        }
        onPlayRequested();
        refreshPlayState();
    }

    protected void refreshPlayState() {
        boolean current = isCurrent();
        AudioPlayer player = AudioPlayer.getInstance();
        onPlayStateChanged(current && player.isPlaying(),
                current && !player.isPlaying() && !player.isPaused());
        if (current && player.isPlaying()) {
            removeCallbacks(progressUpdater);
            post(progressUpdater);
        } else if (!current) {
            onProgress(0, 0);
        }
    }

    protected abstract void onSongBound(FxSong song);

    /**
     * playing: the song sounds now; loading: it was asked for and is not yet sounding.
     */
    protected abstract void onPlayStateChanged(boolean playing, boolean loading);

    protected abstract void onProgress(int positionMs, int durationMs);

    protected abstract void onPlayRequested();

    protected abstract void onSongStarted();

    protected abstract void onSongStopped();

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updater from reposting on a detached view.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart(String musicId) {
        refreshPlayState();
        if (isCurrent()) {
            onSongStarted();
        }
    }

    @Override
    public void onPause(String musicId) {
        refreshPlayState();
        if (isCurrent()) {
            onSongStopped();
        }
    }

    @Override
    public void onStop(String musicId) {
        // Unlike onStart and onPause, stop and completion call onSongStopped without checking
        // isCurrent.
        refreshPlayState();
        onSongStopped();
    }

    @Override
    public void onCompletion2(String musicId) {
        refreshPlayState();
        onSongStopped();
    }

    @Override
    public void onCompletion3(AudioPlayer source) {
    }

    @Override
    public void onError2(AudioPlayer source, int what, int extra) {
        refreshPlayState();
    }

    @Override
    public void onPrepareStart() {
        refreshPlayState();
    }

    @Override
    public void onPrepared2(AudioPlayer source) {
        refreshPlayState();
    }

    @Override
    public void onBufferingUpdate2(AudioPlayer source, int percent) {
    }

    @Override
    public void onInfo2(AudioPlayer source, int what, int extra) {
    }

    @Override
    public void onSeekComplete2(AudioPlayer source) {
    }
}
