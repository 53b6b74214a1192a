/*
 * Builds a wrap-content PopupWindow in a chain: setContentView inflates the layout,
 * setOutsideTouchable records a flag, and build creates the window from both. build must therefore
 * run before showAtAnchor, which drops the bubble from the anchor.
 */
package com.zaltatro.fanxing.allinone.common.widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A small bubble shown beside an anchor view: above it (vertical 1) or below, shifted by an offset. */
public class BubblePopup {
    private PopupWindow mWindow;
    private View mContent;
    private boolean mOutsideTouchable;

    public static BubblePopup create() {
        return new BubblePopup();
    }

    public BubblePopup setContentView(Activity activity, int layoutId) {
        mContent = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public BubblePopup setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    public BubblePopup build() {
        mWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(mOutsideTouchable);
        return this;
    }

    public void showAtAnchor(View anchor, int vertical, int horizontal, int xOffset, int yOffset) {
        // The content is measured here because its height is needed to lift the bubble above the
        // anchor before the window has laid it out.
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: an anchor 40 high, a bubble 60 high and a yOffset of 0 give y = -100, which
        // places the bubble's top 60 px above the anchor's top.
        int y = vertical == 1 ? -(anchor.getHeight() + mContent.getMeasuredHeight()) + yOffset : yOffset;
        mWindow.showAsDropDown(anchor, xOffset, y);
    }

    public boolean isPopupShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    public void dismissPopup() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }
}
