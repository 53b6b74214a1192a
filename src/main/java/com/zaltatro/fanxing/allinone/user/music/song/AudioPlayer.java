/*
 * Wraps one Android MediaPlayer as a lazily created, process-wide singleton for song playback, and
 * tracks its lifecycle in boolean flags (prepared, paused, idle) plus an int state holding one of
 * the STATE_ codes. A caller loads a song with setDataSource or resetAndSetDataSource; the source
 * may be rewritten to a local proxy path when free flow is enabled and disk space allows.
 * startPreparing then calls prepareAsync, and the prepared callback records the duration and
 * starts playback unless a pause arrived first. The MediaPlayer callbacks update the shared fields
 * and forward to optional app listeners, which setAllListeners can point at one PlayerListener.
 * releasePlayer frees the MediaPlayer and clears the singleton, so the next getInstance builds a
 * new player.
 */
package com.zaltatro.fanxing.allinone.user.music.song;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zaltatro.common.utils.ExceptionLog;
import com.zaltatro.fanxing.allinone.common.download.ProxyDownloadFailedEvent;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.utils.FreeFlowHelper;
import com.zaltatro.fanxing.allinone.common.utils.UrlKeyUtil;
import com.zaltatro.fanxing.util.LogUtil;

/**
 * 歌曲音频播放器
 */
public class AudioPlayer {


    private final static String TAG = AudioPlayer.class.getSimpleName();

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a reference to a partly constructed player.
     */
    private static volatile AudioPlayer instance = null;

    /**
     * The outer check skips the lock once a player exists, and the inner check stops two threads
     * that both saw null from each creating one. After releasePlayer sets instance back to null,
     * the next call builds a fresh MediaPlayer.
     */
    public static AudioPlayer getInstance(){
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }

        return instance;
    }

    private MediaPlayer mediaPlayer;
    /**
     * Estimated milliseconds of audio already buffered, derived from the buffering percent times
     * duration. For a local file it is set to the full duration on prepare. seekTo compares its
     * target against this value.
     */
    private int bufferedPosition = 0;
    /**
     * Milliseconds, read once in onPrepared. resetPlayer does not clear it, so it keeps the
     * previous song's value until the next prepare completes.
     */
    private int duration = 0;
    /**
     * True from onPrepared (or a completed seek) until an error or a reset; pause, stop and
     * getCurrentPosition only touch the MediaPlayer while it is set.
     */
    private boolean prepared = false;
    /**
     * If this becomes true while preparing is still running, onPrepared does not start playback
     * automatically.
     */
    private boolean paused = false;
    private boolean stalled = false;
    private CompletionListener completionCallback;

    /**
     * Starts at -1, which matches none of the STATE_ constants until the first transition.
     */
    private int state = -1;
    /**
     * False from startPreparing until resetPlayer; resetAndSetDataSource and releasePlayer call
     * resetPlayer only while it is false.
     */
    private boolean idle = true;
    private String dataSource;
    private PrepareListener prepareListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private SeekListener seekListener;
    private BufferingListener bufferingListener;
    private StatusListener statusListener;
    /**
     * hash and songIndex identify the loaded song, so resetIfCurrent and the ResetListener can
     * match against them.
     */
    private String hash;
    private int songIndex;

    public final static int STATE_ERROR = 1;
    public final static int STATE_IDLE = 0;
    public final static int STATE_PREPARED = 2;
    public final static int STATE_PREPARING = 3;
    public final static int STATE_PLAYING = 4;
    public final static int STATE_PAUSED = 5;
    public final static int STATE_STOP = 6;
    public final static int STATE_BUFFERING = 7;
    protected int sessionId = 0;

    /**
     * Cleared when a seek targets a position beyond bufferedPosition; only onPrepared sets it back
     * to true.
     */
    private boolean seekable = true;

    /**
     * Only getInstance can construct the player. The stream type is set before any data source is
     * given, and the listeners are attached once for the whole life of the MediaPlayer.
     */
    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        clearListeners();
        attachListeners();
    }

    private void clearListeners() {
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnSeekCompleteListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
    }

    private void attachListeners() {
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
    }

    public boolean isRemoteSource() {
        return dataSource == null || !dataSource.startsWith("/");
    }

    /**
     * The fields are stored even when the source is empty, but an empty source skips
     * MediaPlayer.setDataSource. MediaPlayer accepts a source only in its idle state, which is why
     * resetAndSetDataSource resets first. If the call throws, the exception is logged and
     * resetPlayer clears the dataSource and songIndex that were just stored, while hash remains.
     */
    public void setDataSource(String dataSource, String hash, int songIndex, long kugouId) {
        LogUtil.d("free_flow", "FxSongPlayController: setDataSource: dataSource = "+dataSource);

        // If the proxy lookup yields null or an empty string, the original URL is kept and played
        // directly.
        if (shouldProxy(dataSource)) {
            String proxyPath = getProxyPath(dataSource, kugouId);
            LogUtil.d("free_flow", "FxSongPlayController: setDataSource: proxyPath = "+proxyPath);
            if (!TextUtils.isEmpty(proxyPath)) {
                dataSource = proxyPath;
            }
        }

        this.dataSource = dataSource;
        this.hash = hash;
        this.songIndex = songIndex;

        try {
            if (!TextUtils.isEmpty(dataSource)) {
                mediaPlayer.setDataSource(dataSource);
            }
        } catch (Exception e) {
            ExceptionLog.e(e);
            resetPlayer();
        }
    }

    /**
     * The steps run in this order: clear the tag, reset only if the player has left idle, load the
     * source, then prepare. Because startPreparing clears paused, playback starts by itself once
     * onPrepared fires.
     */
    public void resetAndSetDataSource(String dataSource, String hash, int songIndex, long kugouId) {
        setTag(null);
        if (!idle) resetPlayer();
        setDataSource(dataSource, hash, songIndex, kugouId);
        startPreparing();
    }

    /**
     * Resets only when both the hash (compared null-safely) and the index match the loaded song,
     * so a stale request about a different song leaves current playback alone.
     */
    public void resetIfCurrent(String hash, int songIndex) {
        if (TextUtils.equals(hash, getHash()) && songIndex == getSongIndex()) {
            setTag(null);
            resetPlayer();
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getHash() {
        return hash;
    }

    public int getSongIndex() {
        return songIndex;
    }

    /**
     * The flags are cleared before prepareAsync so that the later onPrepared callback sees paused
     * as false and starts playback. If prepareAsync throws, the exception is logged, state keeps
     * its old value and onPrepareStart is not called, but idle is already false.
     */
    public void startPreparing() {
        LogUtil.d(TAG, "prepareAsync()");
        try {
            prepared = false;
            paused = false;
            idle = false;

            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;

            if (prepareListener != null) {
                prepareListener.onPrepareStart();
            }
        } catch (Exception e) {
            ExceptionLog.e(e);
        }
    }

    /**
     * Clears pausedByApp as well as paused, so resumeIfPaused does nothing until pauseOnce runs
     * again. If start throws, the flags and state keep their old values.
     */
    public void startPlayback() {
        LogUtil.d(TAG, "start()");

        try {
            mediaPlayer.start();
            paused = false;
            pausedByApp = false;
            state = STATE_PLAYING;

            if (statusListener != null) {
                statusListener.onStart(dataSource);
            }
        } catch (Exception e) {
            ExceptionLog.e(e);
        }
    }

    /**
     * MediaPlayer.pause is called only when the player is prepared and playing, but the paused
     * flag and state are set in every case. Pausing during preparation therefore stops onPrepared
     * from auto-starting.
     */
    public void pausePlayback() {
        LogUtil.d(TAG, "pause()");

        try {
            if (isPrepared() && isPlaying()) {
                mediaPlayer.pause();
            }
            paused = true;
            state = STATE_PAUSED;

            if (statusListener != null) {
                statusListener.onPause(dataSource);
            }
        } catch (Exception e) {
            ExceptionLog.e(e);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Stop is done as pause plus seek to 0 rather than MediaPlayer.stop. The player stays
     * prepared, so startPlayback can resume it without another prepare.
     */
    public void stopPlayback() {
        LogUtil.d(TAG, "stop()");

        try {
            if (isPrepared()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }

            state = STATE_STOP;
            paused = false;

            if (statusListener != null) {
                statusListener.onStop(dataSource);
            }
        } catch (Exception e) {
            ExceptionLog.e(e);
        }
    }

    /**
     * A playing source is stopped first so that onStop reaches the status listener.
     * MediaPlayer.reset then returns the player to its idle state, after which setDataSource is
     * accepted again.
     */
    public void resetPlayer() {
        LogUtil.d(TAG, "reset()");

        if (isPrepared() && isPlaying()) {
            stopPlayback();
        }

        state = STATE_IDLE;
        mediaPlayer.reset();

        prepared = false;
        paused = false;
        idle = true;
        tag = null;

        // The listener runs before dataSource and songIndex are cleared, so it receives the song
        // being reset.
        if (resetListener != null) {
            resetListener.onReset(hash, songIndex);
        }

        dataSource = null;
        songIndex = 0;
    }

    /**
     * The MediaPlayer is reset first if it is not idle, then released, and the listeners are
     * detached. Because instance becomes null, callers must fetch a new player through getInstance
     * rather than keep this one.
     */
    public void releasePlayer() {
        LogUtil.d(TAG, "release()");

        if (!idle) {
            resetPlayer(); /* make sure we stop before we release */
        }

        mediaPlayer.release();

        clearListeners();
        setResetListener(null);

        setAllListeners(null);

        dataSource = null;
        songIndex = 0;

        state = STATE_IDLE;
        instance = null;
    }

    /**
     * Set only by pauseOnce. resumeIfPaused therefore undoes only pauses made through pauseOnce,
     * never pauses made directly through pausePlayback.
     */
    private boolean pausedByApp = false;

    /**
     * Pause the player unless it was already paused by the app
     */
    public void pauseOnce() {
        // A second call does nothing, which keeps the first pause in effect.
        if (!pausedByApp) {
            pausePlayback();
            pausedByApp = true;
        }
    }

    /**
     * Resumes the player only if the player is prepared and if it's paused by the app
     */
    public void resumeIfPaused() {
        // All three conditions must hold. For example, pauseOnce during preparation sets paused
        // but not prepared, so a resume is skipped; once onPrepared runs without auto-starting, a
        // later call does start playback.
        if (pausedByApp && isPrepared() && paused) {
            pausedByApp = false;
            startPlayback();
        }
    }

    public void seekTo(int msec) {
        LogUtil.d(TAG, "seekTo msec = " + msec);

        try {
            // Example: duration 200000 ms at 50% buffered gives bufferedPosition 100000, so
            // seekTo(150000) clears seekable while the seek is still attempted.
            if (msec > bufferedPosition) seekable = false;

            mediaPlayer.seekTo(msec);


        } catch (Exception e) {
            ExceptionLog.e(e);
        }
    }

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A null or empty argument never matches, even when the stored tag is also null.
     */
    public boolean isTagEqual(String tag) {
        return !TextUtils.isEmpty(tag) && TextUtils.equals(this.tag, tag);
    }

    public boolean isSeekable() {
        return seekable;
    }

    public int getState() {
        return state;
    }

    /**
     * @see android.media.MediaPlayer#isPlaying()
     */
    public boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some states, such as after
        // release, and that case reports false.
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false; // swallow
        }
    }
    /**
     * Duration read when the source was prepared
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Returns 0 while the player is not prepared, or if the MediaPlayer throws.
     */
    public int getCurrentPosition() {
        try {
            if (prepared)
                return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            //swallow
        }

        return 0;
    }

    public int getBufferedPosition() {
        return bufferedPosition;
    }



    /**
     * Set the callback to be invoked when the media source is fully played
     */
    public void setCompletionCallback(CompletionListener completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPrepareListener(PrepareListener preparedListener) {
        this.prepareListener = preparedListener;
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent){
            LogUtil.d(TAG, "onBufferingUpdate percent = " + percent);
            // percent runs from 0 to 100 and is computed in double so it isn't truncated. Example:
            // 40% of 180000 ms gives 72000. Before prepare, duration may still be 0 or the
            // previous song's value, and the app listener is told only once prepared.
            bufferedPosition = (int) (percent * 1.0 / 100.0 * duration);

            if (bufferingListener != null && prepared) {
                bufferingListener.onBufferingUpdate2(AudioPlayer.this, percent);
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.d(TAG, "onCompletion");

            // Only the state changes here; prepared and idle keep their values. The completion
            // callback runs before the status listener.
            state = STATE_IDLE;

            if (completionCallback != null) {
                completionCallback.onCompletion3(AudioPlayer.this);
            }

            if (statusListener != null) {
                statusListener.onCompletion2(dataSource);
            }
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtil.d(TAG, "onError what = " + what + ", extra = " + extra);
            // Returning false makes MediaPlayer also call the completion listener, which then sets
            // state to STATE_IDLE after this STATE_ERROR.
            state = STATE_ERROR;

            prepared = false;

            if (errorListener != null)
                errorListener.onError2(AudioPlayer.this, what, extra);

            return false;
        }
    };

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtil.d(TAG, "onPrepared");
            // startPlayback below changes this to STATE_PLAYING unless a pause came in first, and
            // prepareListener is notified after that.
            state = STATE_PREPARED;
            prepared = true;
            seekable = true;

            duration = mediaPlayer.getDuration();

            /* we have no idea of bufferedPosition if network stream */
            if (!isRemoteSource()) {
                bufferedPosition = duration;
            }

            if (!paused) {
                startPlayback();
            }

            if (prepareListener != null)
                prepareListener.onPrepared2(AudioPlayer.this);

        }
    };

    private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogUtil.d(TAG, "onInfo what = " + what + ", extra = " + extra);
            // Only the buffering start and end codes change the state; every code is still
            // forwarded to the info listener.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                state = STATE_PLAYING;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                state = STATE_BUFFERING;
            }


            if (infoListener != null)
                infoListener.onInfo2(AudioPlayer.this, what, extra);

            return false;
        }
    };

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            LogUtil.d(TAG, "onSeekComplete");

            // Restores prepared after a seek completes, including after an error cleared it.
            prepared = true;

            if (seekListener != null) seekListener.onSeekComplete2(AudioPlayer.this);

        }
    };

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setBufferingListener(BufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    private ResetListener resetListener;

    /**
     * One object receiving every callback implements all seven interfaces through PlayerListener,
     * and passing null detaches them all. The ResetListener is not covered here and must be set on
     * its own.
     */
    public void setAllListeners(PlayerListener listener) {
        setBufferingListener(listener);
        setCompletionCallback(listener);
        setErrorListener(listener);
        setInfoListener(listener);
        setPrepareListener(listener);
        setSeekListener(listener);
        setBufferingListener(listener);
        setStatusListener(listener);
    }

    public interface PlayerListener
            extends BufferingListener, CompletionListener, ErrorListener, InfoListener, PrepareListener,
            SeekListener, StatusListener {
    }

    public interface BufferingListener {
        public void onBufferingUpdate2(AudioPlayer source, int percent);
    }

    public interface CompletionListener {
        public void onCompletion3(AudioPlayer source);
    }

    public interface ErrorListener {
        public void onError2(AudioPlayer source, int what, int extra);
    }

    public interface InfoListener {
        public void onInfo2(AudioPlayer source, int what, int extra);
    }

    /**
     * onPrepareStart fires right after prepareAsync; onPrepared2 fires after preparation finishes
     * and any automatic start has run.
     */
    public interface PrepareListener {
        public void onPrepareStart();

        public void onPrepared2(AudioPlayer source);
    }

    public interface SeekListener {
        public void onSeekComplete2(AudioPlayer source);
    }

    /**
     * Each method receives the current dataSource, which may be the proxy path rather than the
     * original URL.
     */
    public interface StatusListener {
        public void onStart(String musicId);

        public void onStop(String musicId);

        public void onCompletion2(String musicId);

        public void onPause(String musicId);
    }

    public interface ResetListener {
        void onReset(String hash, int songIndex);
    }

    /**
     * All three conditions must hold: a non-empty URL, free flow enabled, and a URL the proxy
     * helper accepts.
     */
    private boolean shouldProxy(String url) {
        return !TextUtils.isEmpty(url) && FreeFlowHelper.isEnabled() && com.zaltatro.fanxing.allinone.common.network.http.ProxyUrlHelper.getInstance().isProxyable(url);
    }

    /**
     * If free space falls below the minimum, a ProxyDownloadFailedEvent with the URL's key is
     * posted and null is returned, so setDataSource keeps the original URL.
     */
    private String getProxyPath(final String url,long kugouId) {
        if (!TextUtils.isEmpty(url)) {
            boolean allow = !(com.zaltatro.fanxing.allinone.common.download.ProxyDownloadManager.getInstance().getFreeSpace() < com.zaltatro.fanxing.allinone.common.download.ProxyDownloadManager.getInstance().getMinFreeSpace());
            if (!allow) {
                EventBus2.getDefault().post(new ProxyDownloadFailedEvent(UrlKeyUtil.getKey(url), 115));
                return null;
            } else {
                return com.zaltatro.fanxing.allinone.common.download.ProxyDownloadManager.getInstance().getProxyUrl(url,kugouId);
            }
        }
        return null;
    }
}
