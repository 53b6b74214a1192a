/*
 * Base for video hosts that binds a VideoController to the screen's lifecycle and to touch input.
 * bindView sets the order: container, then the player made by the subclass, then the subclass's
 * views, then listener registration, so each abstract hook can use the fields set before it. Pause
 * saves the playback position and resume seeks back to it, also starting playback if playWhenReady
 * was called; stop pauses and destroy releases the player. A touch outside the video container is
 * reported to the host callback as a full-screen request, and the end of playback goes to the
 * completion callback.
 */
package com.zaltatro.fanxing2.kglive.videoview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;
import com.zaltatro.fanxing2.kglive.base.HostCallback;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController.PlayerEventListener;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController.PlayerStateListener;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoControllable;

public abstract class AbstractVideoView extends BaseVideoHost implements PlayerEventListener, PlayerStateListener {
	private static final String TAG = AbstractVideoView.class.getSimpleName();
	public interface VideoCompletionCallback {
		void onCompleted();
	}
	
	protected VideoController player;
	protected View videoContainer;
	/**
	 * A value of zero means nothing is saved, so restorePosition skips the seek.
	 */
	protected int savedPosition = 0;
	protected VideoCompletionCallback listener;
	/**
	 * Set by playWhenReady and cleared at the next host resume, after that resume has called
	 * start.
	 */
	protected boolean playPending;

	public AbstractVideoView(FxBaseActivity activity) {
		super(activity);
		// The activity becomes the default completion callback when it implements the interface;
		// setListener can replace it later.
		if (activity instanceof VideoCompletionCallback) {
			listener = (VideoCompletionCallback) activity;
		}
	}

	@Override
	public void bindView(final View view) {
		super.bindView(view);
		videoContainer = findVideoContainer(view);
		player = createPlayer(view);
		setupViews(view);
		initPlayerListeners();
	}

	protected void setVideoAspect(int width, int height) {
		sizeViewToAspect(videoContainer, width, height);
	}

	protected void sizeViewToAspect(View view, int width, int height) {
		int maxWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		// Keeps the source ratio at full display width: a 1280x720 source on a 1080-pixel-wide
		// display gives 720*1080/1280 = 607 with integer division. The width argument is the
		// divisor, so it must be nonzero.
		int maxHeight = height * maxWidth / width;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = maxWidth;
		params.height = maxHeight;
		view.setLayoutParams(params);
	}

	protected void initPlayerListeners() {
		player.addEventListener(this);
		player.addStateListener(this);
	}

	protected void attachPlayer(VideoControllable controller) {
		controller.attachController(player);
	}

	protected void savePosition() {
		savedPosition = (player != null) ? player.getCurrentPosition() : 0;
	}

	protected void restorePosition() {
		if (savedPosition != 0) {
			player.seekTo(savedPosition);
		}
	}

	@Override
	public void onHostStop() {
		super.onHostStop();
		player.pause();
	}

	@Override
	public void onHostResume() {
		super.onHostResume();
		restorePosition();
		if (playPending) {
			player.start();
			playPending = false;
		}
	}

	@Override
	public void onHostPause() {
		super.onHostPause();
		savePosition();
	}

	@Override
	public void onHostDestroy() {
		super.onHostDestroy();
		player.release();
	}
	
	private int[] location;

	public void handleTouch(MotionEvent event) {
		if (!hasHostCallback()) {
			return;
		}
		// The coordinate array is allocated once and reused for every touch.
		if (location == null) {
			location = new int[2];
		}
		videoContainer.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		// Raw screen coordinates are checked against the container's on-screen bounds, and the
		// edges count as inside.
		if ((x < location[0]) || (x > location[0] + videoContainer.getWidth())
				|| (y < location[1]) || (y > location[1] + videoContainer.getHeight())) {
			requestFullScreen(true);
		} else {
			requestFullScreen(false);
		}
	}

	public void setVideoSource(String path) {
		player.setVideoPath(path);
		onVideoPathSet(path);
	}

	public void setListener(VideoCompletionCallback listener) {
		this.listener = listener;
	}

	protected abstract VideoController createPlayer(View root);
	
	protected abstract void setupViews(View root);
	
	protected abstract void onVideoPathSet(String path);
	
	protected abstract View findVideoContainer(View view);

	@Override
	public void onPlayerPrepared(VideoController controller) {
		// Every prepare ends in playback here, whether or not playWhenReady set playPending.
		player.start();
	}

	@Override
	public void onPlayerCompleted(VideoController controller) {
		if (listener != null) {
			listener.onCompleted();
		}
	}

	protected void requestFullScreen(boolean value) {
		if (hasHostCallback()) {
			((HostCallback) alive).onTouchOutsideVideo(value);
		}
	}

	protected boolean hasHostCallback() {
		return (alive instanceof HostCallback);
	}
	
	public void playWhenReady() {
		// Does nothing until bindView has created the player.
		if (player != null) {
			playPending = true;
			player.prepare();
		}
	}
}
