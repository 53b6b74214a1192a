/*
 * Switches the video container between filling its parent in full screen and its earlier size on
 * return.
 */
package com.zaltatro.fanxing2.kglive.videoview;

import android.view.ViewGroup;

import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;

public abstract class ResizableVideoView extends AbstractVideoView {

	protected int originalWidth;
	protected int originalHeight;

	public ResizableVideoView(FxBaseActivity activity) {
		super(activity);
	}

	private void expandToParent() {
		ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
		originalWidth = lp.width;
		originalHeight = lp.height;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		videoContainer.setLayoutParams(lp);
	}

	private void restoreLayoutSize() {
		int videoWidth = player.getVideoWidth();
		int videoHeight = player.getVideoHeight();
		ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
		// A saved size of 0 falls back to the size the player reports for the video. Saved
		// MATCH_PARENT or WRAP_CONTENT values are negative and are put back unchanged.
		lp.width = (originalWidth != 0) ? originalWidth : videoWidth;
		lp.height = (originalHeight != 0) ? originalHeight : videoHeight;
		videoContainer.setLayoutParams(lp);
	}

	@Override
	public void setFullScreenLayout(boolean value) {
		if (value) {
			expandToParent();
		} else {
			restoreLayoutSize();
		}
	}
	
}
