/*
 * Plays a live preview for a star card in search results over a blurred cover image. bindStar
 * attaches the preview to a card's views, stopping any other room first, sizes the container,
 * prepares a single reused stream player and starts play when canPlay allows it. Stream callbacks
 * drive the loading spinner, layout and retries: errors schedule delayed stream-address requests
 * up to a limit of three, and a render callback reveals the video and starts the play-time clock
 * that stopPlayback reports. Network changes, visibility changes and the sound checkbox can
 * restart playback or change its mode. destroy is the teardown that unregisters each listener and
 * cancels the pending retry.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zaltatro.fanxing.allinone.base.fastream.agent.FAStreamAgentManager;
import com.zaltatro.fanxing.allinone.base.fastream.agent.StreamAgent;
import com.zaltatro.fanxing.allinone.base.fastream.agent.view.FAStreamTextureView;
import com.zaltatro.fanxing.allinone.base.fastream.core.address.StreamAddressRequester;
import com.zaltatro.fanxing.allinone.base.image.ImageLoadCallback;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.network.NetworkChangeListener;
import com.zaltatro.fanxing.allinone.common.network.NetworkMonitor;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.thread.UiThreadHandler;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.redloading.ui.FACommonLoadingView;
import com.zaltatro.fanxing.allinone.watch.floating.entity.FinishFloatingLiveEvent;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.LiveRoomStateManager;
import com.zaltatro.fanxing2.resource.IdResources;
import com.zaltatro.fanxing2.resource.ResColor;
import com.zaltatro.fanxing2.resource.ResDrawable;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchTracker;

/**
 * 搜索中的预览
 */
public class SearchVideoPreview {
    private View previewContainer;
    private FACommonLoadingView loadingView;
    private FAStreamTextureView textureView;
    private StreamAgent.Player stream;
    private long roomId;
    private long kugouId;
    private Context context;
    private int retryCount;
    private boolean limited;
    private boolean living;
    private boolean visible;
    private StreamAgent.Callbacks.StreamListener streamListener;
    private int playerHeight;
    private CheckBox soundCheckBox;
    private boolean disabled;
    private long startTime;

    /**
     * When connectivity returns it calls play, which still does nothing unless canPlay holds.
     */
    private final NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(NetworkInfo info) {
            super.onNetworkChanged(info);
            FxLog.d("SearchDetailVideo", "onNetworkChange: ");
            if (NetworkUtils.isNetworkAvailable(context)) {
                play();
            }
        }
    };

    /**
     * Added only when the sound box is unchecked. Once the room stops living it re-checks the box,
     * whose listener then switches the player back through setAudioMode(true).
     */
    private LiveRoomStateManager.Listener liveRoomListener = new LiveRoomStateManager.Listener() {

        @Override
        public void onLiveStateChanged(boolean isLiving) {
            if (soundCheckBox != null && !isLiving) {
                soundCheckBox.setChecked(true);
            }
        }
    };

    /**
     * The network listener is registered at once, so destroy is needed to unregister it.
     */
    public SearchVideoPreview(Context context) {
        this.context = context;
        NetworkMonitor.getInstance().register(networkListener);
    }

    public void bindStar(View view, StarEntity entity, boolean visible) {
        this.visible = visible;
        if (entity == null) {
            return;
        }

        living = entity.isLiving();
        limited = entity.hasLimit();

        StreamAgent.Player stream = this.stream;
        if (stream != null) {
            // Same room already playing: keep it running, and only tear it down if the new flags
            // forbid playback.
            if (stream.getRoomId() == entity.roomId && isPlaying()) {
                if (!canPlay()) {
                    hidePreview();
                }
                return;
            } else if (stream.getRoomId() != entity.roomId && previewContainer != null) {
                stopPlayback();
                previewContainer.setBackgroundResource(ResDrawable.previewDefaultBackground);
                setVideoVisible(false);
            }
        }

        this.roomId = entity.roomId;
        this.kugouId = entity.kugouId;
        previewContainer = view.findViewById(IdResources.previewContainer);
        // The height is computed once and reused for every card. Example: a 1080px screen with
        // 20dp = 60px at density 3 gives (1080 - 60) * 9 / 16 = 573.75, cast to 573.
        if (this.playerHeight == 0) {
            //默认16：9
            this.playerHeight = (int) ((DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20.0F)) * 9f / 16f);
        }
        ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
        layoutParams.height = this.playerHeight;
        previewContainer.setLayoutParams(layoutParams);

        loadingView = view.findViewById(IdResources.previewLoading);
        textureView = view.findViewById(IdResources.previewTexture);
        // Runs after textureView is looked up, so the reused player is attached to this card's
        // texture view.
        initStream();

        soundCheckBox = view.findViewById(IdResources.previewSound);
        soundCheckBox.setChecked(true);
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    LiveRoomStateManager.get(context)
                            .addListener(liveRoomListener);
                }
                setAudioMode(isChecked);
            }
        });

        loadCover(entity.coverImage);

        // setAudioMode(true) runs before play, matching the box that was just checked.
        if (!canPlay()) {
            hidePreview();
        } else {
            setAudioMode(true);
            play();
        }
    }

    private boolean canPlay() {
        // All four flags must hold: visible, not disabled, room living and not limited. Any false
        // one blocks play, and bindStar then hides the preview.
        return visible && !disabled && living && !limited;
    }

    /**
     * Builds the player only on the first call; later calls just reattach it to the current
     * texture view.
     */
    public void initStream() {
        if (stream == null) {
            streamListener = new StreamAgent.Callbacks.StreamListener() {
                @Override
                public void onBeginRetry(long roomId, int rtcId, int err, int detail) {
                    showLoading(true);
                    FxLog.d("SearchDetailVideo", "onBeginRetry: ");
                }

                @Override
                public void onDetectNewLayout(long roomId, int rtcId, int err, int detail) {
                    FxLog.d("SearchDetailVideo", "onDetectNewLayout: " + detail);
                    // A new layout before playback starts requests a fresh address, using detail
                    // as the clarity type; during playback only the view sizes are recomputed.
                    if (!isPlaying()) {
                        requestStream(roomId, detail);
                    } else {
                        adjustLayout();
                        updateTextureSize();
                    }
                }

                @Override
                public void onStateChanged(long roomId, int rtcId, int err) {

                }

                @Override
                public void onExtraInfo(long roomId, int rtcId, int err, int detail, Object extra) {

                }

                @Override
                public void onPrepared(long roomId, int rtcId, int err, int detail) {
                    FxLog.d("SearchDetailVideo", "onPrepared: ");
                    // A prepared stream clears the error count, so the three-retry limit counts
                    // only failures since the last success.
                    resetRetry();
                    adjustLayout();
                }

                @Override
                public void onCompletion(long roomId, int rtcId) {
                    FxLog.d("SearchDetailVideo", "onCompletion: ");
                }

                @Override
                public void onError(long roomId, int rtcId, int err, int detail, int extra) {
                    FxLog.d("SearchDetailVideo", "onError: reason = " + err + "; PlayerError = "
                            + detail);
                    onStreamError();
                }

                @Override
                public void onRenderFinish(long roomId, int rtcId) {
                    FxLog.d("SearchDetailVideo", "onRenderFinish: ");
                    // Both render callbacks lead to onStreamReady, so it may run twice and restart
                    // startTime.
                    onStreamReady();
                }

                @Override
                public void onRendered(long roomId, int rtcId, int err) {
                    FxLog.d("SearchDetailVideo", "onRendered: ");
                    onStreamReady();
                }
            };

            stream = FAStreamAgentManager.getInstance().newPlayerBuilder()
                    .setListener(streamListener).enableRetry(true).setMute(false).build();
        }
        if (textureView != null) {
            textureView.setStream(stream);
        }
    }

    private void updateTextureSize() {
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later through UiThreadHandler and reads the video size at that moment; it
                // is skipped until both dimensions are positive.
                if (textureView != null && stream != null && stream.getVideoWidth() > 0 && stream.getVideoHeight() > 0) {
                    textureView.setVideoSize(stream.getVideoWidth(), stream.getVideoHeight());
                }
            }
        });
    }

    private void onStreamReady() {
        adjustLayout();
        setVideoVisible(true);
        showLoading(false);
        updateTextureSize();
        // Play time counts from the first rendered picture rather than from the play call, and
        // stopPlayback resets it after reporting.
        startTime = System.currentTimeMillis();
        EventBus2.getDefault().post(new FinishFloatingLiveEvent());
    }

    private void loadCover(String coverImage) {
        ImageLoader.with(context)
                .load(ImageUrlUtils.getSizedUrl(coverImage, "352x220"))
                .callback(new ImageLoadCallback() {
                    public void onResult(Object arg) {
                        onBitmapLoaded((Bitmap) arg);
                    }

                    @Override
                    public void onError(boolean isChecked) {
                        FxLog.d("jordan", "onError: ");
                        super.onError(isChecked);
                        previewContainer.setBackgroundResource(ResColor.previewErrorBackground);
                    }

                    public void onBitmapLoaded(Bitmap bitmap) {
                        // The container's size is preferred for the blur, but before layout it is
                        // 0, so each zero dimension falls back to the bitmap's own.
                        int width = previewContainer.getWidth();
                        int height = previewContainer.getHeight();
                        if (width == 0) {
                            width = bitmap.getWidth();
                        }
                        if (height == 0) {
                            height = bitmap.getHeight();
                        }
                        FxLog.d("jordan", "onResult: " + width + " " + height);
                        try {
                            Bitmap blurBitmap = BitmapUtils.blur(context, bitmap, width, height);
                            previewContainer.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A blur failure falls back to the same error background as a failed
                            // load.
                            onError(false);
                        }
                    }
                }).request();
    }

    public void setAudioMode(boolean isAudio) {
        StreamAgent.Player stream = this.stream;
        if (stream != null) {
            // A checked box maps to mode 2 and an unchecked one to mode 3; nothing happens before
            // initStream has built the player.
            stream.setPlayMode(isAudio ? 2 : 3);
        }
    }

    private void adjustLayout() {
        if (textureView == null) {
            return;
        }
        StreamAgent.Player stream = this.stream;
        if (stream == null) {
            return;
        }

        int width = stream.getVideoWidth();
        int height = stream.getVideoHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = 1f * width / height;
        FxLog.d("SearchDetailVideo", "resize: " + width + ", " + height + "; ratio = " + ratio);

        // isLandScape is true when the video is taller than wide. 720x1280 gives playerHeight and
        // three quarters of it as width (573 → 429). 1280x720 has height/width 0.5625, below 0.75,
        // so the view fills its parent. 640x480 gives exactly 0.75, not below, so the width is 4/3
        // of playerHeight (573 → 764).
        boolean isLandScape = (height > width);

        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();

        if (isLandScape) {
            layoutParams.height = this.playerHeight;
            layoutParams.width = (int) (layoutParams.height * 3f / 4f);
        } else {
            float nRatio = 1f / ratio;
            if (nRatio < 0.75f) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = this.playerHeight;
                layoutParams.width = (int) (layoutParams.height * 4f / 3f);
            }
        }

        textureView.setLayoutParams(layoutParams);
    }

    private void resetRetry() {
        retryCount = 0;
    }

    private void onStreamError() {
        // Any pending retry is dropped first, so repeated errors never queue more than one.
        UiThreadHandler.removeCallbacks(retryRunnable);
        // retryCount rises only when a retry actually runs, so once three have run the next error
        // hides the preview; otherwise another request follows after 3 seconds.
        if (retryCount >= 3) {
            hidePreview();
        } else {
            showLoading(true);
            UiThreadHandler.postDelayed(retryRunnable, 3000L);
        }
    }

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // With no room bound yet, the retry does nothing and does not count.
            if (roomId > 0) {
                requestStream(roomId, 1);
                retryCount++;
            }
        }
    };

    private void requestStream(final long roomId, final int clarityType) {
        // Removing the pending retry here means a layout-driven request replaces a scheduled one.
        UiThreadHandler.removeCallbacks(retryRunnable);
        FxLog.d("SearchDetailVideo", "requestStream: ");
        showLoading(true);
        FAStreamAgentManager.getInstance().getStreamRequester()
                .request(roomId, clarityType, new StreamAddressRequester.Callback() {

                    @Override
                    public void onSuccess(long roomId, int liveStatus, int clarityType, boolean isRelated) {
                        // liveStatus 0 is treated as not live; a live room goes back through play,
                        // which still checks canPlay.
                        living = (liveStatus != 0);
                        if (!living) {
                            showLoading(false);
                            hidePreview();
                        } else {
                            play();
                        }
                    }

                    @Override
                    public void onFailure(long roomId, Integer addrMode, String value) {
                        onStreamError();
                    }

                    @Override
                    public void onNetworkError(long roomId) {
                        onStreamError();
                    }
                });
    }

    private void setVideoVisible(boolean visible) {
        if (textureView == null) {
            return;
        }
        // Alpha hides the video while keeping the view in layout, unlike changing its visibility.
        textureView.setAlpha(visible ? 1.0f : 0.0f);
    }

    private void hidePreview() {
        // The whole container collapses with GONE; play makes it VISIBLE again.
        stopPlayback();
        if (previewContainer != null) {
            previewContainer.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean show) {
        if (loadingView == null) {
            return;
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnim();
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnim();
        }
    }

    public void play() {
        StreamAgent.Player stream = this.stream;
        // Requires canPlay, a built player and a positive room id; otherwise nothing changes, not
        // even the loading view.
        if (!canPlay() || stream == null || roomId <= 0) {
            return;
        }
        if (previewContainer != null && previewContainer.getVisibility() == View.GONE) {
            previewContainer.setVisibility(View.VISIBLE);
        }
        showLoading(true);
        // Always asks for clarity type 1, the same value the retry uses.
        stream.play(roomId, 1);
    }

    public void stopPlayback() {
        StreamAgent.Player stream = this.stream;
        if (isPlaying()) {
            stream.stop();
            // The duration goes out in whole seconds with the kugouId, so 65,400 ms is sent as
            // "65". A startTime of 0 means nothing has rendered since the last report, so nothing
            // is sent.
            if (startTime > 0) {
                long duration = System.currentTimeMillis() - startTime;
                StatisticsReporter.onEvent(context, SearchTracker.cardPlayEvent, String.valueOf(kugouId) ,
                        String.valueOf(duration / 1000));
                startTime = 0;
            }
        }
    }

    public boolean isPlaying() {
        StreamAgent.Player stream = this.stream;
        return (stream != null && stream.isPlaying());
    }

    public void onVisibilityChanged(boolean isVisible) {
        this.visible = isVisible;
        // Becoming visible re-checks the sound box, so an unchecked box fires its listener and
        // restores mode 2 before play; hiding stops playback and reports play time.
        if (isVisible) {
            if (soundCheckBox != null) {
                soundCheckBox.setChecked(true);
            }
            play();
        } else {
            stopPlayback();
        }
    }

    /**
     * Stops playback, detaches the texture view and releases the player. Unlike destroy, it leaves
     * the stream, network and live-room listeners registered and any pending retry queued.
     */
    public void release() {
        stopPlayback();
        if (textureView != null) {
            textureView.release();
            textureView.setStream(null);
        }

        if (stream != null) {
            stream.release();
        }
    }

    public void destroy() {
        release();
        if (stream != null) {
            // The player's listener is removed by its player id, so the stream field must still be
            // set here.
            FAStreamAgentManager.getInstance().getEventDispatcher().removeListener(stream.getPlayerId(), streamListener);
        }
        UiThreadHandler.removeCallbacks(retryRunnable);
        NetworkMonitor.getInstance().unregister(networkListener);
        LiveRoomStateManager.get(context)
                .removeListener(liveRoomListener);
    }
}
