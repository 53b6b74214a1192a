package com.zaltatro.fanxing2.kglive.videoview;

import android.view.View;
import android.view.WindowManager;

import com.zaltatro.fanxing2.kglive.base.ActivityComponent;
import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;
import com.zaltatro.fanxing2.kglive.videoview.player.FullScreenController;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;

/**
 * A part of a video screen: it hears its activity's lifecycle (onHost*), the full-screen switches
 * and the device's angle of the FullScreenController given to it, and keeps the screen on while
 * the video plays. alive is the host activity until it is destroyed.
 */
public abstract class BaseVideoHost extends ActivityComponent implements FullScreenController.OnFullScreenChangeListener, OnOrientationAngleListener {
    protected FxBaseActivity alive;
    protected FullScreenController fullScreenManager;

    public BaseVideoHost(FxBaseActivity activity) {
        super(activity);
        alive = activity;
    }

    public void bindView(View view) {
        setView(view);
    }

    public void setFullScreenManager(FullScreenController controller) {
        fullScreenManager = controller;
        controller.addListener(this);
        controller.addOrientationListener(this);
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        setFullScreenLayout(fullScreen);
    }

    @Override
    public void onAngleChanged(int angle) {
        onOrientationChanged(angle);
    }

    /** Lays the video out for full screen or back; a host without a video keeps its layout. */
    public void setFullScreenLayout(boolean value) {
    }

    /** The device turned to this angle; hosts that show a tip for it override this. */
    public void onOrientationChanged(int orientation) {
    }

    public void onPlayStateChanged(VideoController controller, boolean playing) {
        if (alive == null) {
            return;
        }
        if (playing) {
            alive.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            alive.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        onHostResume();
    }

    @Override
    public void onPause() {
        onHostPause();
    }

    @Override
    public void onStop() {
        onHostStop();
    }

    @Override
    public void releaseView() {
        super.releaseView();
        onHostDestroy();
    }

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    public void onHostStop() {
    }

    public void onHostDestroy() {
        alive = null;
    }
}
