/*
 * Plays a live stream for a chosen slot and view mode into a GL-backed PlayView, and shows a cover
 * image whenever no video is up. switchStream resets state, shows the cover and requests stream
 * info. A successful reply feeds the first source URL to FxMediaPlayer. Player callbacks are
 * posted to a main-looper PlayHandler, which starts playback once the player is prepared, or
 * retries the next source within a five-second window. GL callbacks draw frames and apply any
 * pending viewport. Pause/resume, foreground changes and network broadcasts pause or replay the
 * stream, and onDestroy releases the player and every listener.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.ReceiverRegistry;
import com.zaltatro.common.environment.NetEnvironment;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.listener.PlayerListener;
import com.zaltatro.common.player.listener.PlayerListenerAdapter;
import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.common.utils.ScreenUtil;
import com.zaltatro.fanxing.allinone.watch.liveroominone.monitor.ForegroundMonitor;
import com.zaltatro.fanxing.base.BasePresenter;
import com.zaltatro.fanxing.media.player.FxGLSurfaceView;
import com.zaltatro.fanxing.player.FxMediaPlayer;
import com.zaltatro.fanxing.player.PlayView;
import com.zaltatro.fanxing.pro.getstream.StreamInfo;
import com.zaltatro.fanxing.pro.getstream.StreamRequester;
import com.zaltatro.fanxing.pro.getstream.StreamRequester.StreamCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ImageResources;
import com.zaltatro.fanxing2.res.ResDrawable;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 直播流播放代理类.
 * 负责拉流、播放生命周期管理、封面加载、重试等.
 */
public class HuntingPlayDelegate extends BasePresenter {

    private static final String TAG = HuntingPlayDelegate.class.getSimpleName();

    /** 播放超时时间（毫秒） */
    private static final long PLAY_TIMEOUT = 5000L;
    /** 播放开始消息 */
    protected static final int MESSAGE_PLAY_START = 0;
    /** 播放错误消息 */
    protected static final int MESSAGE_PLAY_ERROR = 1;
    protected static final int MESSAGE_PALY_COVER = 2;
    /** 播放器信息事件消息 */
    protected static final int MESSAGE_PLAY_COMPLETE = 3;

    /** 封面Bitmap缓存 */
    private SparseArray<GlideBitmapDrawable> coverCache;
    /** 持有弱引用的前后台切换监听器 */
    private ForegroundMonitor.Listener streamListener = null;

    /**
     * Set in bindView and cleared in onDestroy, so every use checks it for null first.
     */
    private PlayView playView;
    /**
     * Created by startPlayer and nulled by releasePlayer; the GL callbacks run on the render
     * thread and return early while it is null.
     */
    private FxMediaPlayer player = null;

    /** 网络状态广播接收器 */
    private BroadcastReceiver networkReceiver;

    /** 弱引用持有代理的封面加载目标 */
    private static class CoverImageTarget extends ViewTarget<View, Bitmap> {
        /**
         * Holds the delegate weakly so that a pending Glide load does not keep a destroyed
         * delegate alive.
         */
        WeakReference<HuntingPlayDelegate> delegateRef;
        int slot;

        CoverImageTarget(View view, HuntingPlayDelegate delegate, int slot) {
            super(view);
            this.delegateRef = new WeakReference<HuntingPlayDelegate>(delegate);
            this.slot = slot;
        }

        /**
         * Caches the drawable under its slot before showing it, so a later loadCover for the same
         * slot can skip the download while the bitmap is not recycled.
         */
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            HuntingPlayDelegate delegate = delegateRef.get();
            if (delegate != null) {
                GlideBitmapDrawable drawable
                        = new GlideBitmapDrawable(delegate.getActivity().getResources(), resource);
                delegate.coverCache.put(slot, drawable);
                view.setBackgroundDrawable(drawable);
            }
        }

        /**
         * Reports the view's current size at once. Once the delegate has been collected, the
         * callback is never invoked and the load goes no further.
         */
        public void getSize(SizeReadyCallback cb) {
            HuntingPlayDelegate delegate = delegateRef.get();
            if (delegate != null) {
                cb.onSizeReady(view.getWidth(), view.getHeight());
            }
        }
    }

    // 当前流信息
    private StreamInfo streamInfo;
    /**
     * Starts at 1, one of the two modes adjustViewport handles. Together with currentSlot starting
     * at 0, a first switchStream(1, 0, …) returns early and loads nothing.
     */
    private int viewMode = 1;
    /**
     * Zero means no failure window is open. handlePlayError stamps it on the first error, and
     * startPlayback or resetState clear it again.
     */
    private long playStartTime = 0;
    /**
     * Set only by switchStream when the mode changes, and cleared once adjustViewport has applied
     * a viewport with a live player.
     */
    private boolean viewportPending = false; // 是否有待处理的视口变化
    /**
     * Compared with the slot captured by each stream request, so that replies for an earlier slot
     * are dropped.
     */
    private int currentSlot;
    private int retryCount = 0;
    private String coverUrl;

    // 播放器状态监听
    private PlayerListener playerListener = new PlayerListenerAdapter() {

        @Override
        public void onError(int event, int extra) throws RemoteException {
            super.onError(event, extra);
            LogUtil.log(TAG, "onError: " + event + "extra:" + extra);
            // The 100 ms delay leaves room for onPrepared to remove this message if the player
            // recovers.
            handler.sendEmptyMessageDelayed(MESSAGE_PLAY_ERROR, 100L);
        }

        @Override
        public void onPrepared() throws RemoteException {
            super.onPrepared();
            LogUtil.log(TAG, "onPrepared: " + (Looper.myLooper() == Looper.getMainLooper()));
            // Player callbacks may arrive off the main thread, so they are routed through the
            // main-looper handler. Pending error messages are then removed so that a retry does
            // not follow a successful prepare.
            handler.obtainMessage(MESSAGE_PLAY_START).sendToTarget();
            handler.removeMessages(MESSAGE_PLAY_ERROR);
            handler.removeMessages(MESSAGE_PALY_COVER);
        }

        @Override
        public void onCompletion() throws RemoteException {
            super.onCompletion();
            LogUtil.log(TAG, "onCompletion: ");
            handler.sendEmptyMessageDelayed(MESSAGE_PLAY_ERROR, 100L);
        }

        @Override
        public void onInfo(int param1, int param2) throws RemoteException {
            super.onInfo(param1, param2);
            // Only this exact pair of values is forwarded. It reaches player.handleInfoEvent on
            // the main thread through MESSAGE_PLAY_COMPLETE.
            if (param1 == 2 && param2 == 2) {
                handler.sendEmptyMessage(MESSAGE_PLAY_COMPLETE);
            }
        }
    };

    private PlayController.OnFirstFrameRenderListener firstFrameListener = new PlayController.OnFirstFrameRenderListener() {
        @Override
        public void onRendered(PlayController playController) {
        }
    };

    private FxGLSurfaceView.GlRendererCallback glRendererListener = new FxGLSurfaceView.GlRendererCallback() {
        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            if (player == null) {
                return;
            }
            // Passes the new GL context to the player, which needs it before renderFrame can draw
            // anything.
            player.onSurfaceCreated(gl10);
            LogUtil.log(TAG, "onSurfaceCreated: ");
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int w, int h) {
            LogUtil.log(TAG, "onSurfaceChanged() called with: gl = [" + gl10 + "], width = ["
                    + w + "], height = [" + h + "]");
            if (player == null) {
                return;
            }
            // Checked after every frame as well, so a viewport still pending is applied as soon as
            // the player exists.
            adjustViewport(viewMode, gl10);
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            if (player == null) {
                return;
            }
            player.renderFrame();
            gl10.glFlush();
            // Runs on every frame, but returns right away unless a mode change has left a viewport
            // pending.
            adjustViewport(viewMode, gl10);
        }
    };

    /**
     * Posts to the main looper, so startPlayback, handlePlayError and handleInfoEvent always run
     * on the UI thread.
     */
    private Handler handler = new PlayHandler(this);

    public HuntingPlayDelegate(Activity activity) {
        super(activity);
        coverCache = new SparseArray<GlideBitmapDrawable>();
        // Wrapped weakly because ForegroundMonitor is a shared instance that would otherwise keep
        // this delegate alive.
        streamListener = new WeakStreamListener(this);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // The root view must contain play_view. The renderer is attached before the player exists,
        // which is harmless because each GL callback checks for a null player.
        playView = (PlayView) rootView.findViewById(IdResources.play_view);
        playView.setRenderer(glRendererListener);
        startPlayer();
        registerNetworkReceiver();
    }

    /**
     * 加载封面图.
     */
    private void loadCover(int slot, String coverUrl) {
        // The CDN form of the URL is computed even when the cached drawable is used, but only
        // Glide consumes it.
        String source = CdnUrlUtils.getCdnUrl(coverUrl);
        GlideBitmapDrawable drawable = coverCache.get(slot);

        // A recycled or missing bitmap counts as a cache miss, so the cover is fetched again.
        if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
            // 使用缓存的封面
            if (playView != null) {
                playView.setBackgroundDrawable(drawable);
            }
        } else if (playView != null) {
            // 使用 Glide 加载封面
            Glide.with(KGCommonApplication.getContext())
                    .load(source)
                    .asBitmap()
                    .placeholder(ImageResources.cover_placeholder)
                    .into(new CoverImageTarget(playView, this, slot));
        }
    }

    /**
     * 重置播放状态.
     */
    private void resetState() {
        // Pending start and error messages belong to the previous stream, and would otherwise
        // start or retry it after the switch.
        handler.removeMessages(MESSAGE_PLAY_START);
        handler.removeMessages(MESSAGE_PLAY_ERROR);
        handler.removeMessages(MESSAGE_PALY_COVER);
        this.retryCount = 0;
        this.playStartTime = 0;
        currentSlot = 0;
        coverUrl = null;
        streamInfo = null;
    }

    /**
     * 切换流视图.
     */
    public void switchStream(int viewMode, final int slot, String coverUrl) {
        // The same mode and slot means nothing changes, so the cover, pending messages and the
        // current playback are all kept.
        if (this.viewMode == viewMode && currentSlot == slot) {
            return;
        }
        resetState();
        // Compared before viewMode is overwritten, so that only a real mode change sets the
        // viewport to be recalculated.
        viewportPending = this.viewMode != viewMode;
        this.viewMode = viewMode;
        currentSlot = slot;
        this.coverUrl = coverUrl;
        loadCover(slot, coverUrl);
        getStream(slot);
    }

    /**
     * 获取并播放指定slot的流.
     */
    private void getStream(final int slot) {
        // slot is captured at request time, so a reply is used only if the user has not switched
        // slots since.
        StreamRequester.requestStream(activity, false, viewMode, slot, new StreamCallback() {
            @Override
            public void onSuccess(StreamInfo info, boolean isOffline) {
                if (isDestroyed() || slot != currentSlot) {
                    return;
                }
                // A null info, or a layout value of 2, takes the error path, which shows the cover
                // and, while streamInfo is null, does not retry.
                if (info == null || info.getLayout() == 2) {
                    handlePlayError();
                    return;
                }
                streamInfo = info;
                playCurrentStream();
            }

            @Override
            public void onFail(int errCode, String msg, StreamError streamError) {
                // Failures go straight to handlePlayError, without the slot check that onSuccess
                // applies.
                handlePlayError();
            }

            @Override
            public void onNetworkError() {
                handlePlayError();
            }
        }, 1);
    }

    /**
     * 播放当前流.
     */
    private void playCurrentStream() {
        if (streamInfo != null) {
            // Rewinds first, so playback always begins from the first source in the list.
            streamInfo.rewind();
            String src = streamInfo.nextStreamSrc();
            setDataSource(src);
        }
    }

    private void setDataSource(String src) {
        // The player is not touched while offline. The network receiver replays the stream once
        // connectivity returns.
        if (!NetEnvironment.isOnline()) {
            return;
        }
        if (player != null) {
            player.setDataSource(src, true);
            LogUtil.log(TAG, "setplayDataSource: " + src);
        }
    }

    /**
     * 处理播放错误.
     */
    private void handlePlayError() {
        LogUtil.log(TAG, "onPlayError: " + retryCount);
        // Shows the cover first, so a failed stream never leaves a blank surface.
        loadCover(currentSlot, coverUrl);
        // Opens the retry window on the first failure. For example, errors at 0 s, 2 s and 4 s all
        // retry, but one at 5.2 s stops once 5200 > 5000.
        if (playStartTime <= 0) {
            playStartTime = SystemClock.elapsedRealtime();
        }
        long timeout = SystemClock.elapsedRealtime() - playStartTime;
        LogUtil.log(TAG, "time out:" + timeout);
        if (timeout > PLAY_TIMEOUT) {
            LogUtil.log(TAG, "time out:" + timeout);
            return;
        }
        if (streamInfo != null) {
            retryCount++;
            String src = streamInfo.nextStreamSrc();
            // When the sources run out, the list wraps round to the first one, so retries cycle
            // until the window closes.
            if (TextUtils.isEmpty(src)) {
                streamInfo.rewind();
                src = streamInfo.nextStreamSrc();
            }
            setDataSource(src);
        } else {
            loadCover(currentSlot, coverUrl);
        }
    }

    /**
     * 开始播放，重置播放状态.
     */
    private void startPlayback() {
        if (player != null) {
            player.start();
            LogUtil.log(TAG, "onStartPlay: ");
        }
        // Clearing the window start means the next failure gets a fresh five seconds.
        playStartTime = 0L;
        // Swapping the cover for the plain background reveals the video surface underneath.
        resumePlayView();
    }

    /**
     * 启动播放器.
     */
    public void startPlayer() {
        // Repeated calls do nothing while a player exists. After releasePlayer, a new one can be
        // created.
        if (player != null) {
            return;
        }
        player = new FxMediaPlayer();
        player.setOnFirstFrameRenderListener(firstFrameListener);
        player.addPlayerListener(playerListener);
        // Listeners are attached before init, so no early callback is missed.
        player.init();
    }

    /**
     * 恢复播放状态显示.
     */
    public void resumePlayView() {
        if (playView != null) {
            playView.resumeRender();
            LogUtil.log(TAG, "resumePlayView: ");
            playView.setBackgroundResource(ResDrawable.play_view_background);
        }
    }

    /**
     * 暂停播放并停止播放输出.
     */
    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            // Pending info events are dropped before stopping, so none reaches a stopped player.
            handler.removeMessages(MESSAGE_PLAY_COMPLETE);
            player.stop();
        }
        if (playView != null) {
            // Rendering is paused even when the player was not playing.
            playView.pauseRender();
        }
    }

    /**
     * 释放播放器.
     */
    public void releasePlayer() {
        // Stops playback and rendering before detaching the listeners and releasing the player.
        pausePlayback();
        if (player != null) {
            player.setOnFirstFrameRenderListener((PlayController.OnFirstFrameRenderListener) null);
            player.removePlayerListener(playerListener);
            player.release();
            player = null;
        }
    }

    /**
     * 根据播放模式调整GL视口.
     */
    private void adjustViewport(int viewMode, GL10 gl) {
        if (!viewportPending) {
            return;
        }
        // Screen size is used only in mode 2, to keep the screen's aspect ratio across the surface
        // width.
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        int surfaceWidth = 0;
        int surfaceHeight = 0;
        if (playView != null) {
            surfaceWidth = playView.getWidth();
            surfaceHeight = playView.getHeight();
        }
        if (viewMode == 2) {
            // Example: on a 1080×1920 screen with a 1080×810 surface, viewHeight is 1920 and y is
            // −555, so the frame is centred and cropped top and bottom.
            int viewHeight = (int) (1.0f * screenHeight * surfaceWidth / (float) screenWidth);
            if (player != null) {
                // The viewport is cleared only when a player exists; otherwise it stays pending
                // for a later frame.
                player.setViewport(0, -Math.abs(viewHeight - surfaceHeight) / 2, surfaceWidth, viewHeight);
                viewportPending = false;
            }
        } else if (viewMode == 1) {
            // Example: a surface 1080 wide gets an 810-high viewport anchored at y = 0. Modes
            // other than 1 and 2 leave the viewport pending.
            int viewHeight = surfaceWidth * 3 / 4;
            if (player != null) {
                player.setViewport(0, 0, surfaceWidth, viewHeight);
                viewportPending = false;
            }
        }
    }

    /**
     * 退后台暂停播放
     */
    public void onInvisible() {
        pausePlayback();
    }

    /**
     * 回到前台恢复播放
     */
    public void resumeStream() {
        // A foreground change while the host is paused or destroyed is ignored, because onResume
        // replays the stream itself.
        if (isDestroyed() || isPaused()) {
            return;
        }
        if (streamInfo != null) {
            streamInfo.rewind();
            String src = streamInfo.nextStreamSrc();
            // Unlike playCurrentStream, an empty first source is skipped rather than passed to the
            // player.
            if (!TextUtils.isEmpty(src)) {
                setDataSource(src);
            }
        }
    }

    /**
     * 注册网络状态变化广播接收器
     */
    public void registerNetworkReceiver() {
        // The receiver is created once and reused for every re-registration.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any connectivity or net-mode broadcast either replays the current stream or
                    // falls back to the cover. While paused nothing happens; onResume replays.
                    if (isPaused()) {
                        return;
                    }
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        playCurrentStream();
                    } else {
                        loadCover(currentSlot, coverUrl);
                    }
                }
            };
        }
        // The flag guards against registering twice. Registration is skipped once the presenter is
        // destroyed.
        if (!isDestroyed() && !receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("com.zaltatro.android.action.net_mode_changed");
            ReceiverRegistry.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /** 网络广播接收器是否已注册 */
    private boolean receiverRegistered = false;

    /**
     * 注销网络状态变化广播接收器
     */
    public void unregisterNetworkReceiver() {
        // Does nothing unless registered, so it is safe to call again from onDestroy.
        if (networkReceiver != null && receiverRegistered) {
            ReceiverRegistry.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    public int getCurrentSlot() {
        return currentSlot;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the player and the render loop while the host is paused.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays from the first source, because pausePlayback stopped the player.
        playCurrentStream();
        if (player != null && !player.isPlaying()) {
            // Registers for foreground changes only when a player exists and is not already
            // playing.
            ForegroundMonitor.getInstance(getActivity()).register(streamListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the cover cache is cleared and the receivers are removed.
        // playView is nulled last, after pausePlayback has used it.
        releasePlayer();
        handler.removeMessages(MESSAGE_PLAY_ERROR);
        if (coverCache != null) {
            coverCache.clear();
        }
        unregisterNetworkReceiver();
        playView = null;
        ForegroundMonitor.getInstance(getActivity()).unregister(streamListener);
    }

    /** 播放Handler，防止内存泄漏 */
    static class PlayHandler extends Handler {

        WeakReference<HuntingPlayDelegate> delegateRef;

        public PlayHandler(HuntingPlayDelegate delegate) {
            // Bound to the main looper whatever thread builds the delegate, so posts from player
            // threads land on the UI thread.
            super(Looper.getMainLooper());
            this.delegateRef = new WeakReference<HuntingPlayDelegate>(delegate);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            HuntingPlayDelegate delegate = delegateRef.get();
            // Messages that are still queued after destroy, or after the delegate has been
            // collected, are dropped.
            if (delegate == null || delegate.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case HuntingPlayDelegate.MESSAGE_PLAY_START:
                    delegate.startPlayback();
                    break;
                case HuntingPlayDelegate.MESSAGE_PLAY_ERROR:
                    delegate.handlePlayError();
                    break;
                case HuntingPlayDelegate.MESSAGE_PLAY_COMPLETE:
                    if (delegate.player != null) {
                        delegate.player.handleInfoEvent();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns app foreground changes into resumeStream and background changes into onInvisible,
     * which pauses playback.
     */
    private static class WeakStreamListener extends ForegroundMonitor.Listener {

        private WeakReference<HuntingPlayDelegate> playRef;

        protected WeakStreamListener(HuntingPlayDelegate delegate) {
            this.playRef = new WeakReference<HuntingPlayDelegate>(delegate);
        }

        @Override
        public void onForegroundChanged(boolean isForeground) {
            if (playRef == null || playRef.get() == null) {
                return;
            }
            HuntingPlayDelegate delegate = playRef.get();

            if (isForeground) {
                // 回到前台
                delegate.resumeStream();
            } else {
                // 进入后台
                delegate.onInvisible();
            }
        }
    }
}
