/*
 * A resizable video player for review videos that links the base player to a controller view, an
 * error view, audio focus and headset broadcasts. setupViews fixes a 16:9 aspect, finds and
 * attaches both controller views, and registers the headset receiver and the focus helper. It then
 * makes this object the player's event listener, and each player event requests audio focus.
 * setVideoSource puts the playback service into video mode 5 and limits downloads before
 * delegating, and onHostDestroy undoes these steps. Most controller methods forward to
 * controllerView and do nothing while it is null.
 */
package com.zaltatro.fanxing2.kglive.review.videoview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.audio.AudioFocusHelper;
import com.zaltatro.common.audio.AudioFocusListener;
import com.zaltatro.common.broadcast.ReceiverRegistry;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;
import com.zaltatro.fanxing2.kglive.videoview.ResizableVideoView;
import com.zaltatro.fanxing2.kglive.videoview.player.FullScreenController;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoControllable;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;
import com.zaltatro.fanxing2.kglive.videoview.impl.CommonErrorControllerView;
import com.zaltatro.framework.service.ipc.client.playback.util.PlaybackServiceUtil;

public class ReviewVideoPlayerView extends ResizableVideoView implements AudioFocusListener, ReviewVideoControllerView.CallBack, VideoController.EventListener {
    private static final String TAG2 = ReviewVideoPlayerView.class.getSimpleName();
    private ReviewVideoControllerView controllerView;
    private CommonErrorControllerView errorView;
    /**
     * For the headset-control action, the pause, stop, togglepause and notification-toggle
     * commands pause a playing player. Only togglepause restarts a paused one. The status-bar exit
     * command exits the application, and any other command is ignored. For the plug action, state
     * 0 pauses playback.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if ("com.zaltatro.android.action_headset_control".equals(action)) {
                if (player == null) {
                    return;
                }
                String cmd = intent.getStringExtra("command");
                if (!"togglepause".equals(cmd) && !"stop".equals(cmd) && !"pause".equals(cmd) && !"com.zaltatro.android.music.musicservicecommand.togglepause.from.noti".equals(cmd)) {
                    if ("com.zaltatro.android.music.musicservicecommand.exit_kugou_by_statusbar".equals(cmd)) {
                        KGCommonApplication.exit();
                    }
                } else {
                    if (player.isPlaying()) {
                        player.pause();
                    } else if ("togglepause".equals(cmd)) {
                        player.start();
                    }
                }
            } else if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                // A missing state extra defaults to 0, so it is handled like an unplug.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
            }
        }
    };
    private AudioFocusHelper mediaHelper = new AudioFocusHelper(this);

    public ReviewVideoPlayerView(FxBaseActivity ac) {
        super(ac);
    }

    @Override
    protected VideoController createPlayer(View v) {
        // The player is the VideoController found under the video_view id in the given layout.
        return (VideoController) v.findViewById(IdResources.video_view);
    }

    @Override
    protected void setupViews(View v) {
        setVideoAspect(16, 9);
        initControllers(v);
        // The receiver and the focus helper registered here are removed again in onHostDestroy.
        registerHeadsetReceiver();
        PlaybackServiceUtil.registerFocusHelper(mediaHelper);
        // The cast passes this object as a VideoController.EventListener, so player events arrive
        // in onEvent below.
        player.setOnEventListener((VideoController.EventListener)this);
    }

    @Override
    protected void onVideoPathSet(String path) {
    }

    @Override
    protected View findVideoContainer(View view) {
        return view;
    }

    private void registerHeadsetReceiver() {
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction("com.zaltatro.android.action_headset_control");
        bluetoothFilter.addAction("android.intent.action.HEADSET_PLUG");
        ReceiverRegistry.registerReceiver(headsetReceiver, bluetoothFilter);
    }

    @Override
    public void setFullScreenManager(FullScreenController controller) {
        // If this runs before initControllers has set controllerView, only the base class receives
        // the controller.
        super.setFullScreenManager(controller);
        if (controllerView != null) {
            controllerView.setFullScreenManager(controller);
        }
    }

    private void initControllers(View v) {
        controllerView = (ReviewVideoControllerView) v.findViewById(IdResources.video_controller_view);
        errorView = (CommonErrorControllerView) v.findViewById(IdResources.video_error_view);
        controllerView.setCallBack(this);
        // The controller's state is initialized before it is attached to the player.
        controllerView.initState();
        attachPlayer((VideoControllable) controllerView);
        attachPlayer((VideoControllable) errorView);
    }

    public void setTitle(String title) {
        controllerView.setTitleText(title);
    }

    @Override
    public void setVideoSource(String videoPath) {
        // Video mode 5 and the download limit set here are paired with exitVideoMode(5) and
        // releaseDownloadLimit in onHostDestroy.
        PlaybackServiceUtil.enterVideoMode(5);
        com.zaltatro.common.filemanager.service.util.FileServiceUtil.limitDownloads(163840L, com.zaltatro.common.filemanager.entity.download.DownloadMode.getDefault());
        super.setVideoSource(videoPath);
    }

    @Override
    public void onHostDestroy() {
        // Teardown reverses what setVideoSource and setupViews set up: the focus helper, the
        // download limit, video mode and the headset receiver.
        super.onHostDestroy();
        PlaybackServiceUtil.unregisterFocusHelper(mediaHelper);
        com.zaltatro.common.filemanager.service.util.FileServiceUtil.releaseDownloadLimit();
        PlaybackServiceUtil.exitVideoMode(5);
        ReceiverRegistry.unregisterReceiver(headsetReceiver);
    }

    @Override
    public void expandToParent() {
        // Expanding to the parent is handled as a back press on the host activity.
        activity.onBackPressed();
    }

    /**
     * Pauses rather than stops the player.
     */
    public void askStop() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Volume pause and resume requests are ignored, and the playback volume stays as it is.
     */
    public void askPauseVolume() {
    }

    public void askResumeVolume() {
    }

    @Override
    public void onEvent(VideoController video) {
        // Every event the player reports triggers an audio-focus request through the shared
        // helper.
        PlaybackServiceUtil.requestFocus(mediaHelper);
    }

    /**
     * This changes no size. It only pauses a player that is currently playing.
     */
    public void restoreLayoutSize() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.start();
        }
    }

    public void showController() {
        if (controllerView != null)
            controllerView.show();
    }

    public void hideController() {
        if (controllerView != null)
            controllerView.hide();
    }

    public void toggleController() {
        if (controllerView != null) {
            controllerView.toggle();
        }
    }

    public void lockController() {
        if (controllerView != null) {
            controllerView.lock();
        }
    }

    public boolean isControllerShowing() {
        // Returns false while the controller view has not been initialized.
        return controllerView != null && controllerView.isShowing();
    }

    public void setControllerVisible(boolean visible) {
        if (controllerView != null)
            controllerView.setControllerVisible(visible);
    }
}
