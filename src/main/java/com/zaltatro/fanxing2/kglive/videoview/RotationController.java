/*
 * Shows a tappable tip over the activity's decor view when the device is turned, rotated to suit
 * the orientation lock. Sensor angles pass a 400 ms filter and are mapped to a view rotation; any
 * change shows the tip after 300 ms, and a shown tip hides itself after 3000 ms. The portrait tip
 * is used while orientation is locked and the landscape tip otherwise. Tapping either tip toggles
 * the lock and at once shows the other tip.
 */
package com.zaltatro.fanxing2.kglive.videoview;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;

public class RotationController extends BaseVideoHost {

	protected int rotation;
	protected int lastRotation;
	private long lastChangeTime;

	private View landscapeView;
	private View portraitView;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (fullScreenManager.isLocked()) {
				fullScreenManager.unlockOrientation();
			} else {
				fullScreenManager.lockOrientation();
			}
			v.setVisibility(View.GONE);
			showForDelay(0L);
		}
	};

	private Runnable showControls = new Runnable() {

		@Override
		public void run() {
			View view;
			if (fullScreenManager.isLocked()) {
				view = getPortraitView();
			} else {
				view = getLandscapeView();
			}
			view.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 3000 ms timer instead of stacking
			// hides.
			view.removeCallbacks(hideControls);
			view.postDelayed(hideControls, 3000);
		}
	};

	private Runnable hideControls = new Runnable() {

		@Override
		public void run() {
			if (landscapeView != null) {
				landscapeView.setVisibility(View.GONE);
			}
			if (portraitView != null) {
				portraitView.setVisibility(View.GONE);
			}
		}
	};

	public RotationController(FxBaseActivity activity) {
		super(activity);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (!acceptEvent()) {
			return;
		}
		boolean changed;
		int screenOrientation = computeRotation(orientation);
		changed = rotation != screenOrientation;
		rotation = screenOrientation;
		if (changed) {
			refreshRotation();
		}
	}

	/**
	 * 在短时间内传感器信号会发出较多信号，因此加入过滤机制
	 */
	private boolean acceptEvent() {
		long now = SystemClock.elapsedRealtime();
		// lastChangeTime moves only on accepted events. After an event at 1000 ms, every event
		// before 1400 ms is dropped and does not extend the window.
		if (now < lastChangeTime + 400) {
			return false;
		}
		lastChangeTime = now;
		return true;
	}

	/**
	 * 将传感器角度换算为视图旋转角度，仅在接近某一方向（±20度）时改变，否则保持原值
	 */
	private int computeRotation(int orientation) {
		int rotation = this.rotation;
		lastRotation = rotation;
		if (orientation <= 20 || orientation >= 340) {
			rotation = 0;
		} else if (Math.abs(orientation - 90) <= 20) { // 横竖屏切换
			rotation = 270;
		} else if (orientation > 170 && orientation < 190) { // 拍倒立的
			;
		} else if (Math.abs(orientation - 270) <= 20) { // 横竖屏切换
			rotation = 90;
		}
		return rotation;
	}

	protected void refreshRotation() {
		showForDelay(300L);
	}

	private void showForDelay(long delay) {
		View view;
		if (fullScreenManager.isLocked()) {
			view = getPortraitView();
		} else {
			view = getLandscapeView();
		}
		
		applyRotation(view);
		scheduleShow(view, delay);
	}

	protected View getPortraitView() {
		if (portraitView == null) {
			// The tip is inflated once, using the decor view as parent for its layout params, then
			// added hidden.
			FrameLayout parent = (FrameLayout) alive.getWindow().getDecorView();
			portraitView = LayoutInflater.from(alive).inflate(LayoutResources.portrait_tip, parent, false);
			portraitView.setVisibility(View.GONE);
			portraitView.setOnClickListener(clickListener);
			parent.addView(portraitView);
		}
		return portraitView;
	}
	
	protected View getLandscapeView() {
		if (landscapeView == null) {
			FrameLayout parent = (FrameLayout) alive.getWindow().getDecorView();
			landscapeView = LayoutInflater.from(alive).inflate(LayoutResources.landscape_tip, parent, false);
			landscapeView.setVisibility(View.GONE);
			landscapeView.setOnClickListener(clickListener);
			parent.addView(landscapeView);
		}
		return landscapeView;
	}

	//锁定时按设备方向旋转提示视图
	private void applyRotation(View view) {
		view.setRotation(0);
		if (fullScreenManager.isLocked()) {
			if (fullScreenManager.isFullScreen()) {
				if (rotation == 0) {
					// When locked in full screen, the tip turns only when the device reads
					// upright, undoing the previous rotation: a lastRotation of 270 gives 90
					// degrees.
					view.setRotation(360 - lastRotation);
				}
			} else {
				// When locked outside full screen, the tip follows the device rotation directly;
				// when unlocked it stays at 0.
				view.setRotation(rotation);
			}
		}
	}

	private void scheduleShow(View view, long delay) {
		// Cancelling first means only the latest request's delay counts.
		view.removeCallbacks(showControls);
		view.postDelayed(showControls, delay);
	}
}
