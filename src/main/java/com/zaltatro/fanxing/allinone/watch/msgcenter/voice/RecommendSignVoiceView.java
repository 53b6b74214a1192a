/*
 * A custom FrameLayout that plays one voice clip through the shared PlayMusicManager singleton and
 * shows an idle or animated playing icon for it. The clip is identified by musicUrl. Manager
 * callbacks are matched against it through isSameMusic or isCurrentMusic, except onReset, so
 * events for another clip on the same manager leave this icon alone. A tap on the play area while
 * logged in toggles playback: it stops while the clip plays or prepares, and otherwise resumes a
 * paused clip or resets and plays from the start. Start, stop, pause and complete events update
 * the icon and are forwarded to the optional VoicePlayCallback. Attaching to a window resyncs the
 * icon with the manager; detaching only stops the animation.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.AppLogger;
import com.zaltatro.fanxing.allinone.common.base.AccountManager;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicStateListener;
import com.zaltatro.fanxing2.R;

public class RecommendSignVoiceView extends FrameLayout implements View.OnClickListener, PlayMusicListener, PlayMusicStateListener {
    private View playButton;
    private ImageView playIcon;
    /**
     * Mirrors the icon state and is written only by setPlayIcon; playback decisions ask the
     * manager instead.
     */
    private boolean playing;
    private long musicId;
    private int sourceType;
    /**
     * Identifies this view's clip. When it is empty, refreshPlayState and startPlay do nothing and
     * both match checks return false.
     */
    private String musicUrl;
    private long startPosition;

    private VoicePlayCallback playCallback;
    private TextView signText;

    /**
     * Receives this clip's playback changes: onPlayStart from onStart; onPlayStopped from stop,
     * complete, pause or a user stop; and onSignClick before every tap toggle.
     */
    public interface VoicePlayCallback {
        void onPlayStart(String musicUrl, long voiceTime);

        void onPlayStopped();

        void onSignClick(View view, long voiceTime);
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onPlayPrepared(PlayMusicManager musicManager) {
        AppLogger.log("RecommendSignVoiceView", "onPrepared");
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onPreparing() {
        AppLogger.log("RecommendSignVoiceView", "onPreparing");
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onCompletion(PlayMusicManager musicManager) {
        AppLogger.log("RecommendSignVoiceView", "onCompletion");
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onError(PlayMusicManager musicManager, int what, int extra) {
        AppLogger.logFormat("RecommendSignVoiceView", "onError, what = %s, extra = %s", what, extra);
        // The icon is reset and the toast shown only while the manager still holds this clip;
        // errors for another clip are ignored.
        if (!isCurrentMusic()) {
            return;
        }
        setPlayIcon(false);
        ToastUtils.show(getContext(), "播放出错，请稍后重试", 1);
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onInfo(PlayMusicManager musicManager, int what, int extra) {
        AppLogger.logFormat("RecommendSignVoiceView", "onInfo, what = %s, extra = %s", what, extra);
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onBufferingUpdate(PlayMusicManager musicManager, int percent) {
        AppLogger.log("RecommendSignVoiceView", "onBufferingUpdate");
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicStateListener
    public void onStart(String url) {
        AppLogger.log("RecommendSignVoiceView", "onStart");
        // The url comes from the manager. Matching it against this view's url keeps another clip's
        // start from lighting this icon.
        if (isSameMusic(url)) {
            setPlayIcon(true);
            if (this.playCallback != null) {
                this.playCallback.onPlayStart(this.musicUrl, this.startPosition);
            }
        }
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicStateListener
    public void onStop(String url) {
        AppLogger.log("RecommendSignVoiceView", "onStop");
        if (isSameMusic(url)) {
            setPlayIcon(false);
            if (this.playCallback != null) {
                this.playCallback.onPlayStopped();
            }
        }
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicStateListener
    public void onComplete(String url) {
        AppLogger.log("RecommendSignVoiceView", "onComplete");
        if (isSameMusic(url)) {
            setPlayIcon(false);
            if (this.playCallback != null) {
                this.playCallback.onPlayStopped();
            }
        }
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicStateListener
    public void onPause(String url) {
        AppLogger.log("RecommendSignVoiceView", "onPause");
        // A pause also reaches the callback as stopped. The manager stays paused on this clip,
        // though, so the next tap resumes in startPlay instead of restarting.
        if (isSameMusic(url)) {
            setPlayIcon(false);
            if (this.playCallback != null) {
                this.playCallback.onPlayStopped();
            }
        }
    }

    public RecommendSignVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSignVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.log("RecommendSignVoiceView", "onDetachedFromWindow");
        // Only the animation stops here; playback is not stopped and no listener is removed.
        stopPlayAnim();
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.log("RecommendSignVoiceView", "onAttachedToWindow");
        // Playback may have changed while the view was detached, so the icon is recomputed from
        // the manager's current state.
        refreshPlayState();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.recommend_sign_voice_view, this);
        this.playButton = findViewById(R.id.voice_play_layout);
        this.playIcon = (ImageView) findViewById(R.id.voice_play_icon);
        this.signText = (TextView) findViewById(R.id.voice_sign_text);
        this.playButton.setOnClickListener(this);
    }

    private void refreshPlayState() {
        if (TextUtils.isEmpty(this.musicUrl)) {
            return;
        }
        if (isCurrentMusic()) {
            // Preparing counts as playing, so the icon animates while the clip is still loading.
            if (PlayMusicManager.getInstance().isPlaying() || isLoading()) {
                setPlayIcon(true);
            } else {
                setPlayIcon(false);
            }
            // The view registers as a play listener only when the manager holds this clip, which
            // lets error callbacks for it reach this view again.
            PlayMusicManager.getInstance().addPlayListener(this);
            return;
        }
        setPlayIcon(false);
    }

    protected void setPlayIcon(boolean isPlaying) {
        this.playing = isPlaying;
        AppLogger.logFormat("RecommendSignVoiceView", "setPlayIcon, isPlaying = %s", Boolean.valueOf(this.playing));
        if (this.playing) {
            showPlayingIcon();
        } else {
            stopPlayAnim();
        }
    }

    private void showPlayingIcon() {
        if (this.playIcon != null) {
            // The animated image must be set first, because getAnimDrawable reads whatever
            // drawable playIcon currently holds.
            this.playIcon.setImageResource(R.drawable.voice_playing_anim);
            AnimationDrawable animDrawable = getAnimDrawable();
            if (animDrawable != null) {
                animDrawable.start();
            }
        }
    }

    private void stopPlayAnim() {
        AppLogger.log("RecommendSignVoiceView", "stopPlayAnim");
        if (this.playIcon != null) {
            // The animation is stopped before the static image replaces it; after the swap,
            // getAnimDrawable would no longer find it.
            AnimationDrawable animDrawable = getAnimDrawable();
            if (animDrawable != null) {
                animDrawable.stop();
            }
            this.playIcon.setImageResource(R.drawable.voice_play_normal);
        }
    }

    public AnimationDrawable getAnimDrawable() {
        // Returns null when the current image is not an AnimationDrawable, for example after
        // stopPlayAnim has set the static icon.
        Drawable drawable = this.playIcon.getDrawable();
        if (drawable != null && (drawable instanceof AnimationDrawable)) {
            return (AnimationDrawable) drawable;
        }
        return null;
    }

    protected boolean isCurrentMusic() {
        // TextUtils.equals treats two nulls as equal, so the emptiness check keeps an unset url
        // from matching a manager that has no current clip.
        return !TextUtils.isEmpty(this.musicUrl) && TextUtils.equals(this.musicUrl, PlayMusicManager.getInstance().getCurrentMusicUrl());
    }

    protected boolean isSameMusic(String musicUrl) {
        return !TextUtils.isEmpty(this.musicUrl) && TextUtils.equals(this.musicUrl, musicUrl);
    }

    protected boolean isCurrentlyPlaying() {
        return isCurrentMusic() && PlayMusicManager.getInstance().isPlaying();
    }

    protected boolean isLoading() {
        // The preparing state counts only for this view's own clip.
        return isCurrentMusic() && PlayMusicManager.getInstance().getPlayState() == PlayMusicManager.STATE_PREPARING;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!LoginUtils.canClick()) {
            return;
        }
        if (v.getId() == R.id.voice_play_layout) {
            if (!AccountManager.isLoggedIn()) {
                ToastUtils.show(getContext(), getResources().getString(R.string.login_required_tip), 1);
                return;
            }
            if (this.playCallback != null) {
                // onSignClick fires before the toggle, both when starting and when stopping.
                this.playCallback.onSignClick(v, this.musicId);
            }
            // While the clip is preparing, a tap cancels it instead of starting a second play.
            if (isCurrentlyPlaying() || isLoading()) {
                stopPlay();
            } else {
                startPlay();
            }
        }
    }

    private void startPlay() {
        if (TextUtils.isEmpty(this.musicUrl)) {
            return;
        }
        PlayMusicManager.getInstance().addPlayListener(this);
        // A paused clip resumes where it stopped. In every other case the manager is reset and
        // given this url from the beginning.
        if (isCurrentMusic() && PlayMusicManager.getInstance().isPaused()) {
            PlayMusicManager.getInstance().resume();
            return;
        }
        PlayMusicManager.getInstance().reset();
        // The state listener is set before play and start, so the onStart for this clip reaches
        // this view.
        PlayMusicManager.getInstance().setStateListener(this);
        PlayMusicManager.getInstance().play(this.musicUrl, "", this.sourceType, 0L);
        PlayMusicManager.getInstance().start();
    }

    private void stopPlay() {
        // The state listener is cleared first, so the stop is reflected directly below rather than
        // through onStop.
        PlayMusicManager.getInstance().setStateListener(null);
        PlayMusicManager.getInstance().stop();
        setPlayIcon(false);
        if (this.playCallback != null) {
            this.playCallback.onPlayStopped();
        }
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicStateListener
    public void onReset(String url, int musicState) {
        AppLogger.log("RecommendSignVoiceView", "onReset");
        // Unlike the other state events, a reset is not matched against the url, so a reset for
        // any clip shows the idle icon.
        setPlayIcon(false);
    }

    @Override // com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.PlayMusicManager.PlayMusicListener
    public void onRelease(PlayMusicManager musicManager) {
    }

    public void setVoicePlayCallback(VoicePlayCallback voicePlayCallback) {
        // Null is allowed; every call site checks the callback before using it.
        this.playCallback = voicePlayCallback;
    }
}
