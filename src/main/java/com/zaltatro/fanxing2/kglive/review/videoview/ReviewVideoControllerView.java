/*
 * Controls for the replay player, built on SupportMenuControllerView. The constructor inflates the
 * layout and sends clicks on the back, play and full-screen buttons, and taps on the layer itself,
 * to onClick. The player callbacks keep the play label in step with the player, and
 * onFullScreenChanged does the same for the full-screen label. The protected menu and loading
 * hooks at the end only switch visibility, with no animation.
 */
package com.zaltatro.fanxing2.kglive.review.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing2.kglive.videoview.impl.SupportMenuControllerView;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

/**
 * The replay player's controls: a menu with back, title, play/pause and full screen that a tap
 * shows or hides (and that hides itself after the timeout), and the loading view.
 */
public class ReviewVideoControllerView extends SupportMenuControllerView implements View.OnClickListener {
    public interface CallBack {
        void expandToParent();
    }

    private CallBack callBack;
    private View menuView;
    private View loadingView;
    private TextView titleText;
    private TextView playButton;
    private TextView fullScreenButton;

    public ReviewVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutResources.review_video_controller, this);
        menuView = findViewById(IdResources.review_controller_menu);
        loadingView = findViewById(IdResources.review_controller_loading);
        titleText = (TextView) findViewById(IdResources.review_controller_title);
        playButton = (TextView) findViewById(IdResources.review_controller_play);
        fullScreenButton = (TextView) findViewById(IdResources.review_controller_full_screen);
        findViewById(IdResources.review_controller_back).setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        // The layer itself is a click target, so a tap outside the buttons falls into onClick's
        // last branch and toggles the menu.
        setOnClickListener(this);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void initState() {
        // Resets to a fresh state: not loading, and the menu shown with the default timeout.
        isLoading = false;
        loadingView.setVisibility(GONE);
        showMenuWithDefaultTimeout();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void show() {
        showMenuWithDefaultTimeout();
    }

    public void hide() {
        hideMenu();
    }

    public void toggle() {
        toggleMenu();
    }

    /** Shows the menu until it is hidden explicitly. */
    public void lock() {
        // Queued messages with what 1000 are dropped first, so none posted by an earlier show
        // reaches the handler after the lock.
        handler.removeMessages(1000);
        showMenu(0);
    }

    public boolean isShowing() {
        return menuVisible;
    }

    public void setControllerVisible(boolean visible) {
        // GONE hides the whole layer, including the loading view, and it takes no space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.review_controller_back) {
            // Back first leaves full screen; only when not in full screen does it ask the
            // callback, and with no callback set it does nothing.
            if (isFullScreen()) {
                setFullScreen(false);
            } else if (callBack != null) {
                callBack.expandToParent();
            }
        } else if (id == IdResources.review_controller_play) {
            startOrPauseVideo();
            // The label is refreshed right away and the timeout restarted, so the menu stays up
            // after the tap.
            updatePlayButton();
            showMenuWithDefaultTimeout();
        } else if (id == IdResources.review_controller_full_screen) {
            // The label is not changed here; onFullScreenChanged sets it.
            setFullScreen(!isFullScreen());
        } else {
            toggleMenu();
        }
    }

    private void updatePlayButton() {
        // With no attached player the label reads play (播放); it reads pause (暂停) only while the
        // player reports that it is playing.
        playButton.setText(mVideoController != null && mVideoController.isPlaying() ? "暂停" : "播放");
    }

    @Override
    public void onPlayStart(VideoController controller) {
        super.onPlayStart(controller);
        updatePlayButton();
    }

    @Override
    public void onPlayResume(VideoController controller) {
        super.onPlayResume(controller);
        updatePlayButton();
    }

    @Override
    public void onPlayEnd(VideoController controller) {
        super.onPlayEnd(controller);
        updatePlayButton();
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // The label reads exit full screen (退出全屏) in full screen and full screen (全屏) otherwise.
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }

    @Override
    protected void animateMenuShow(long timeout) {
        // The timeout argument is not used here; the menu is only made visible.
        menuView.setVisibility(VISIBLE);
    }

    @Override
    protected void animateMenuHide() {
        menuView.setVisibility(GONE);
    }

    @Override
    protected void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    protected void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }
}
