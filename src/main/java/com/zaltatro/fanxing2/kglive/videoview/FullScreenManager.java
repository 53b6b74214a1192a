/*
 * Switches the activity between portrait and sensor-landscape full screen, either on request or
 * when the device is held at a matching angle. Every change goes through setFullScreen, which
 * spaces toggles at least toggleDelay apart by posting handler messages; the handler sets the
 * window flag and orientation and then notifies listeners. Each sensor angle is sorted into a
 * portrait or landscape band, and a toggle happens only once the device has stayed in a band for
 * threshold ms while orientation is not locked.
 */
package com.zaltatro.fanxing2.kglive.videoview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.util.MessageHandler;
import com.zaltatro.fanxing2.kglive.videoview.player.FullScreenController;

import java.util.ArrayList;
import java.util.List;

public class FullScreenManager implements FullScreenController {

	private Activity activity;
	private boolean fullScreen;
	private boolean requestedFullScreen;
	/**
	 * Marks the queued toggle as sensor-driven, so applyFullScreen leaves the hold flags alone.
	 */
	private boolean suppressNextToggle;
	private boolean locked;
	private OrientationEventListener orientationListener;
	/**
	 * A manual toggle sets one of these to stop the sensor from undoing it. Each is cleared once
	 * the device reaches the band that matches the manual choice.
	 */
	private boolean holdPortrait;
	private boolean holdLandscape;
	/**
	 * portraitDuration grows while the device reads a landscape angle, and landscapeDuration grows
	 * while it reads a portrait angle. Each is capped at threshold (300 ms) and reset when the
	 * other band is read.
	 */
	private long portraitDuration = 0;
	private long lastToggleTime = 0;
	private long landscapeDuration = 0;
	private long lastSensorTime = 0;
	private long threshold = 300;
	/**
	 * Minimum spacing in milliseconds between two applied toggles.
	 */
	private long toggleDelay = 1500;
	private List<OnFullScreenChangeListener> listeners = new ArrayList<OnFullScreenChangeListener>();
	private List<OnOrientationAngleListener> orientationListeners = new ArrayList<OnOrientationAngleListener>();
	
	private MessageHandler handler = new MessageHandler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				Boolean obj = (Boolean) msg.obj;
				// If the message carries no flag, it is treated as leaving full screen.
				boolean fullScreen = (obj == null) ? false : obj.booleanValue();
				applyFullScreen(fullScreen);
			}
			return false;
		}
	});

	public FullScreenManager(Activity activity) {
		this.activity = activity;
		// Starts from the window's current FLAG_FULLSCREEN state, so a first request for that same
		// state is ignored.
		fullScreen = ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestedFullScreen = fullScreen;
	}

	@Override
	public void setFullScreen(boolean value) {
		// Compared with the last requested state, not the applied one, so a repeat request while a
		// toggle is still queued is dropped.
		if (requestedFullScreen == value) {
			return;
		}
		requestedFullScreen = value;
		LogUtil.log("FullScreenManager", "setFullScreen --> isFullScreen : " + value);
		long now = SystemClock.elapsedRealtime();
		Message msg = createMessage(value);
		// If the previous toggle's spacing has not run out, the message waits for it and the next
		// free slot moves on by toggleDelay. For example, a toggle at 10000 ms sets the slot to
		// 11500, and a request at 10500 is delayed 1000 ms and moves the slot to 13000.
		if ((lastToggleTime != 0) && (now < lastToggleTime)) {
			handler.sendMessageDelayed(msg, lastToggleTime - now);
			lastToggleTime += toggleDelay;
		} else {
			handler.sendMessage(msg);
			lastToggleTime = now + toggleDelay;
		}
	}

	private Message createMessage(boolean fullScreen) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = fullScreen;
		return msg;
	}

	private void applyFullScreen(boolean fullScreen) {
		if (Looper.myLooper() == null) {
			return;
		}
		this.fullScreen = fullScreen;
		if (fullScreen) {
			setLandscape();
		} else {
			setPortrait();
		}
		// A sensor-driven toggle only clears the suppress flag. A manual one holds the opposite
		// band: entering full screen by hand sets holdPortrait, so a portrait angle cannot exit
		// full screen until a landscape angle has been read.
		if (!suppressNextToggle) {
			holdPortrait = fullScreen;
			holdLandscape = !fullScreen;
		} else {
			suppressNextToggle = false;
		}
		notifyListeners(fullScreen);
	}

	private void setPortrait() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void setLandscape() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	private void notifyListeners(boolean fullScreen) {
		for (OnFullScreenChangeListener listener : listeners) {
			listener.onFullScreenChanged(fullScreen);
		}
	}

	private void startOrientationListening() {
		if (orientationListener == null) {
			orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {

				@Override
				public void onOrientationChanged(int orientation) {
					// A flat reading only refreshes the timestamp, so time spent flat is added to
					// neither duration.
					if (orientation == -1) {
						lastSensorTime = SystemClock.elapsedRealtime();
						return;
					}
					//-1意味着屏幕朝下，方向仍认为不变
					if (onPortraitAngle(orientation)) {
						tryEnterPortrait();
					} else if (onLandscapeAngle(orientation)){
						tryEnterLandscape();
					}
					lastSensorTime = SystemClock.elapsedRealtime();
					for (OnOrientationAngleListener listener : orientationListeners) {
						listener.onAngleChanged(orientation);
					}
				}
			};
		}
		// Resetting the timestamp keeps the time spent disabled out of the next accumulated
		// duration.
		lastSensorTime = SystemClock.elapsedRealtime();
		orientationListener.enable();
	}

	private boolean onPortraitAngle(int orientation) {
		if (orientation <= 20 || orientation >= 340) {
			// Adds the time since the previous reading. Gaps of 200 ms and 150 ms sum to 350,
			// which is capped to 300 and so meets the threshold.
			landscapeDuration += (SystemClock.elapsedRealtime() - lastSensorTime);
			//累计时长不超过阈值
			landscapeDuration = (landscapeDuration > threshold) ? threshold : landscapeDuration;
			portraitDuration = 0;
			return true;
		}
		return false;
	}
	
	private boolean onLandscapeAngle(int orientation) {
		if (Math.abs(orientation - 90) <= 20 || Math.abs(orientation - 270) <= 20) {
			portraitDuration += (SystemClock.elapsedRealtime() - lastSensorTime);
			//累计时长不超过阈值
			portraitDuration = (portraitDuration > threshold) ? threshold : portraitDuration;
			landscapeDuration = 0;
			return true;
		}
		return false;
	}
	
	private void tryEnterPortrait() {
		holdLandscape = false;
		if (!holdPortrait && !locked) {
			if ((landscapeDuration >= threshold) && isFullScreen()) {
				suppressNextToggle = true;
				setFullScreen(false);
			}
		}
	}

	private void tryEnterLandscape() {
		holdPortrait = false;
		if (!holdLandscape && !locked) {
			if ((portraitDuration >= threshold) && !isFullScreen()) {
				suppressNextToggle = true;
				setFullScreen(true);
			}
		}
	}

	@Override
	public boolean isFullScreen() {
		return fullScreen;
	}

	@Override
	public void enable() {
		startOrientationListening();
	}

	@Override
	public void disable() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	@Override
	public void lockOrientation() {
		locked = true;
	}

	@Override
	public void unlockOrientation() {
		locked = false;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void addListener(OnFullScreenChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(OnFullScreenChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void addOrientationListener(OnOrientationAngleListener listener) {
		orientationListeners.add(listener);
	}
}
