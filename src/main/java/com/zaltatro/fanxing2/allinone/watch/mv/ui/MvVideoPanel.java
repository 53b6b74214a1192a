/*
 * Shows a small muted live-stream preview in a rounded container; tapping it opens the stream's
 * room. A StreamInfo supplies candidate source URLs: replay rewinds to the first one, and playback
 * failures schedule retryPlay. retryPlay advances through sources up to three times, then fetches
 * a fresh StreamInfo for the room. The panel registers itself on the StreamPlayer for prepared,
 * first-frame, info, completion and error callbacks, and each posts to the UI handler to switch
 * the loading view, the animation and the container. A close button sets
 * NewMvPlayActivity.previewClosed, a static flag that hides the container and stops showContainer
 * from reopening it.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.common.network.http.FreeFlowManager;
import com.zaltatro.fanxing.allinone.common.player.HttpProxyParam;
import com.zaltatro.fanxing.allinone.common.player.PlayerParam;
import com.zaltatro.fanxing.allinone.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.RoundRelativeLayout;
import com.zaltatro.fanxing.allinone.core.player.OnFirstFrameListener;
import com.zaltatro.fanxing.allinone.core.player.PlayerListeners;
import com.zaltatro.fanxing.allinone.watch.common.streamservice.StreamFetcher;
import com.zaltatro.fanxing.allinone.watch.common.streamservice.StreamInfo;
import com.zaltatro.fanxing.allinone.watch.playermanager.VideoView;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.FACommonLoadingView;
import com.zaltatro.fanxing2.allinone.watch.mv.listener.MvPageListener;
import com.zaltatro.fanxing2.res.Ids;

public class MvVideoPanel extends BaseController implements PlayerListeners.OnCompletionListener,
        PlayerListeners.OnErrorListener, PlayerListeners.OnInfoListener, PlayerListeners.OnPreparedListener,
        OnFirstFrameListener {
    private static final String TAG = MvVideoPanel.class.getSimpleName();
    private RoundRelativeLayout container;
    private ImageView coverImage;
    private VideoView videoView;
    private AnimationDrawable loadingAnim;
    private FACommonLoadingView loadingView;
    private StreamInfo streamInfo;

    private com.zaltatro.fanxing.allinone.common.player.StreamPlayer player;
    /**
     * Failed attempts since the last first frame; reset only in onFirstFrame.
     */
    private int retryCount;
    /**
     * Posted by scheduleTimeout, so a retry runs five seconds after a completion or error in the
     * foreground.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            retryPlay();
        }
    };

    public MvVideoPanel(Activity activity, MvPageListener listener) {
        super(activity, listener);
    }

    @Override
    public void attachView(View rootView) {
        // The base class receives the view as passed, possibly still the stub, before the stub is
        // inflated and its views are bound.
        super.attachView(rootView);
        if (rootView instanceof ViewStub) {
            rootView = ((ViewStub) rootView).inflate();
        }
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        container = rootView.findViewById(Ids.mvPreviewContainer);
        container.setRectAdius(DisplayUtils.dp2px(mActivity, 5f));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a stream has been set, since the room id comes from
                // streamInfo.
                if (!com.zaltatro.fanxing.allinone.common.click.ClickChecker.canClick() || streamInfo == null) return;
                if (com.zaltatro.fanxing.allinone.core.AppMode.isEmbedded()) {
                    // In embedded mode the room is entered only with a positive user id: the
                    // room's actor when opened from a live room, otherwise the MV's actor.
                    long userId = 0;
                    if (isFromLiveRoom() && getRoomInfo() != null) {
                        userId = getRoomInfo().getActorKugouId();
                    } else if (getMvInfo() != null) {
                        userId = getMvInfo().actorKugouId;
                    }

                    if (userId > 0) {
                        // Inside this branch isEmbedded is true, so the source passed is always 0;
                        // the non-embedded branch below always passes 2137.
                        com.zaltatro.fanxing.router.RoomRouter.create().setRoomId(String.valueOf(streamInfo.getRoomid()))
                                .setKugouId(userId).setSource(com.zaltatro.fanxing.allinone.core.AppMode.isEmbedded() ? 0 : 2137).enter(getActivity());
                    }
                } else {
                    com.zaltatro.fanxing.router.RoomRouter.create().setRoomEntity(com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.RoomEntityBuilder.build(streamInfo.getRoomid(), "", 2, 0, 0, ""))
                            .setSource(com.zaltatro.fanxing.allinone.core.AppMode.isEmbedded() ? 0 : 2137).enter(getActivity());
                }
            }
        });

        videoView = rootView.findViewById(Ids.mvPreviewVideo);
        coverImage = rootView.findViewById(Ids.mvPreviewClose);

        // The flag is static, so a preview closed on one page stays hidden when the panel is bound
        // again.
        if (NewMvPlayActivity.previewClosed) {
            hideContainer();
        }

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMvPlayActivity.previewClosed = true;
                hideContainer();
            }
        });
        // The background of this view must be an AnimationDrawable or the cast throws; it is
        // started on the first frame and stopped on errors and buffering.
        loadingAnim = (AnimationDrawable) rootView.findViewById(Ids.mvPreviewAnim).getBackground();
        loadingView = rootView.findViewById(Ids.mvPreviewLoading);
        loadingView.startAnim();
        // The player must exist before videoView.setPlayer, so initPlayer comes first.
        initPlayer();
        videoView.setPlayer(player);
        videoView.init();
    }

    /**
     * streamInfo must be non-null; the panel is sized from its vertical flag first and corrected
     * in onPlayPrepared once real video dimensions are known.
     */
    public void setStreamInfo(StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
        setPanelSize(streamInfo.supportVerticalStream() ? 2 : 1);
        showLoading();
        replay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending retry is dropped so no attempt starts while paused; onResume replays from
        // the first source.
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.remove(retryTask);
        pausePlayer();
        hideContainer();
    }

    @Override
    public void onResume() {
        super.onResume();
        replay();
    }

    /**
     * @param size 1.横屏；2.竖屏
     */
    private void setPanelSize(int size) {
        if (container != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Size 1 is 120×90 dp landscape; any other value gives the 79×110 dp portrait box.
            if (size == 1) {
                params.width = DisplayUtils.dp2px(getActivity(), 120);
                params.height = DisplayUtils.dp2px(getActivity(), 90);
            } else {
                params.width = DisplayUtils.dp2px(getActivity(), 79);
                params.height = DisplayUtils.dp2px(getActivity(), 110);
            }
            container.setLayoutParams(params);
        }
    }

    public void replay() {
        if (streamInfo != null) {
            // Rewinding first makes replay always start at the first candidate source rather than
            // where retries stopped.
            streamInfo.rewind();
            String src = streamInfo.nextStreamSrc();
            if (!TextUtils.isEmpty(src)) {
                playStream(streamInfo, src);
            }
        }
    }

    public void pausePlayer() {
        if (player != null) {
            // stop is called only while playing; a player that is preparing or buffering is left
            // as is.
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    /**
     * 隐藏窗体
     */
    private void hideContainer() {
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    private void showContainer() {
        // Never reopens a preview the user closed, however often playback callbacks fire.
        if (!NewMvPlayActivity.previewClosed && container != null && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void startLoadingAnim() {
        if (loadingAnim != null && !loadingAnim.isRunning()) {
            loadingAnim.start();
        }
    }

    private void stopLoadingAnim() {
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
    }

    private void showLoading() {
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void initPlayer() {
        player = new com.zaltatro.fanxing.allinone.common.player.StreamPlayer(getHostContext());
        // The preview plays without sound; the same object is registered once for each of the five
        // listener interfaces.
        player.setAudioEnabled(false);
        player.setListener((PlayerListeners.OnErrorListener) this);
        player.setListener((PlayerListeners.OnCompletionListener) this);
        player.setListener((PlayerListeners.OnInfoListener) this);
        player.setListener((OnFirstFrameListener) this);
        player.setListener((PlayerListeners.OnPreparedListener) this);
    }

    @Override
    public void onPlayComplete(com.zaltatro.fanxing.allinone.core.player.PlayerEngine iMediaPlayer) {
        // Player callbacks are handled on the UI handler, since they touch views.
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // In the background no retry is scheduled; only the animation stops, and onResume
                // restarts playback.
                if (com.zaltatro.fanxing.allinone.common.base.AppState.isForeground()) {
                    showLoading();
                    scheduleTimeout();
                }
                stopLoadingAnim();
            }
        });
    }

    @Override
    public void onPlayError(com.zaltatro.fanxing.allinone.core.player.PlayerEngine iMediaPlayer, int arg1, int arg2) {
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (com.zaltatro.fanxing.allinone.common.base.AppState.isForeground()) {
                    showLoading();
                    scheduleTimeout();
                }
                stopLoadingAnim();
            }
        });
    }

    @Override
    public void onFirstFrame(int width) {
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null && player != null) {
                    // The video view takes the decoded size so it can lay out the frame.
                    videoView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
                }
                hideLoading();
                showContainer();
                startLoadingAnim();
                // A frame has played, so the next failure gets three fresh source attempts.
                retryCount = 0;
            }
        });

    }

    @Override
    public void onPlayPrepared(com.zaltatro.fanxing.allinone.core.player.PlayerEngine iMediaPlayer, int arg1, int arg2) {
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                showContainer();
                if (player != null) {
                    player.start();
                    if (player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
                        // Real dimensions override the stream's flag: 720 wide by 1280 high gives
                        // portrait size 2.
                        setPanelSize(player.getVideoHeight() > player.getVideoWidth() ? 2 : 1);
                    }
                }
            }
        });
    }

    private void scheduleTimeout() {
        // Remove then post keeps a single pending retry, each call pushing it five seconds out.
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.remove(retryTask);
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.postDelayed(retryTask, 5000);
    }

    private void retryPlay() {
        if (streamInfo != null && player != null) {
            // Counts 0, 1 and 2 each try the next source, wrapping to the first when the list runs
            // out; at 3 the room's stream info is fetched again instead.
            if (retryCount < 3) {
                retryCount++;
                String src = streamInfo.nextStreamSrc();
                if (TextUtils.isEmpty(src)) {
                    streamInfo.rewind();
                    src = streamInfo.nextStreamSrc();
                }
                if (!TextUtils.isEmpty(src)) {
                    playStream(streamInfo, src);
                    return;
                }
            } else {
                // retryCount stays at 3, so if the fetched stream fails too, the next retry
                // fetches again rather than cycling sources.
                requestStream(streamInfo.getRoomid());
            }
        }
        // Reached after a fetch request, when no source is available, or with no stream or player;
        // the spinner is hidden because no play started here.
        hideLoading();
    }

    private void playStream(StreamInfo streamInfo, String src) {
        if (streamInfo == null || TextUtils.isEmpty(src) || player == null) return;
        // Without free-flow support or with it turned off, the given source is played directly.
        if (!com.zaltatro.fanxing.allinone.core.AppMode.isFreeFlowSupported() || !FreeFlowManager.getInstance().isEnabled()) {
            PlayerParam playerParam = new PlayerParam();
            playerParam.path = src;
            playerParam.useStuckCache = com.zaltatro.fanxing.allinone.common.config.AppConfig.useStuckCache();
            playerParam.playType = 0;
            player.setDataSource(playerParam);
        } else {
            // Here the passed src is not used; the path comes from the stream after switching to
            // its default quality and protocol 2.
            streamInfo.switchRate(streamInfo.defaultQuality());
            streamInfo.switchProtc(2);
            String streamSrc = streamInfo.nextStreamSrc();
            PlayerParam playerParam = new PlayerParam();
            playerParam.path = streamSrc;
            playerParam.useStuckCache = com.zaltatro.fanxing.allinone.common.config.AppConfig.useStuckCache();
            playerParam.playType = 0;

            // Only http sources get a proxy; with no proxy param, the user is told that free flow
            // failed and data is being used, and playback goes on unproxied.
            if (TextUtils.isEmpty(streamSrc) == false && streamSrc.startsWith("http")) {
                HttpProxyParam proxyParam = FreeFlowManager.getInstance().getProxyParam(streamSrc);
                if (proxyParam != null) {
                    playerParam.httpProxyParam = proxyParam;
                } else {
                    ToastUtils.showToast(getActivity(), "免流失败，耗流播放中");
                }
                player.setDataSource(playerParam);
            } else {
                player.setDataSource(playerParam);
            }
        }

        player.play(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared and the field nulled after release, so later callbacks and retries
        // that check player skip their work.
        if (player != null) {
            player.stop();
            player.release();
            player.setListener((PlayerListeners.OnInfoListener) null);
            player.setListener((OnFirstFrameListener) null);
            player.setListener((PlayerListeners.OnCompletionListener) null);
            player.setListener((PlayerListeners.OnErrorListener) null);
            player.setListener((PlayerListeners.OnPreparedListener) null);
            player = null;
        }
        if (videoView != null) {
            videoView.release();
            videoView.setPlayer(null);
        }
        com.zaltatro.fanxing.allinone.common.thread.UiHandler.remove(retryTask);
        stopLoadingAnim();
        hideContainer();
    }

    @Override
    public void onPlayInfo(com.zaltatro.fanxing.allinone.core.player.PlayerEngine iMediaPlayer, int type, final int arg, Object object) {
        // Types 0 and 2 show the loading view and stop the animation; 1 and 3 do the reverse;
        // other types are ignored.
        switch (type) {
            case 0:
            case 2:
                com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        stopLoadingAnim();
                    }
                });
                break;
            case 3:
            case 1:
                com.zaltatro.fanxing.allinone.common.thread.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        startLoadingAnim();
                    }
                });
                break;
        }
    }

    @Override
    public void onPlayerIdle() {
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        // Regaining a network while stalled and not paused triggers a retry, which uses one of the
        // three attempts.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && !isPlaying() && !isPause) {
            retryPlay();
        }
    }

    private void requestStream(final int roomId) {
        StreamFetcher fetcher = new StreamFetcher(getActivity());
        // Network errors and failures are ignored; only a usable result restarts playback.
        fetcher.fetch(true, roomId, 2, new StreamFetcher.Callback() {
            @Override
            public void onNetworkError() {
            }

            @Override
            public void onSuccess(StreamInfo streamInfo, boolean isPreLoad) {
                if (isHostInvalid()) return;
                // An offline or empty result leaves the current stream and retry state unchanged.
                if (streamInfo == null || streamInfo.isOffline() || streamInfo.isEmpty()) {
                    return;
                }
                setStreamInfo(streamInfo);
            }

            @Override
            public void onFail(int errorCode, String errorMessage, String hint) {
            }
        });
    }

    public void hideVideo() {
        if (videoView != null) {
            // INVISIBLE keeps the video view's layout space, while the container itself is removed
            // with GONE.
            videoView.setVisibility(View.INVISIBLE);
        }
        hideContainer();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
