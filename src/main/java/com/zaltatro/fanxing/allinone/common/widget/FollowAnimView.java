/*
 * The host calls startFollowAnimation, which scales the view to zero over 300 ms and then calls
 * the listener. The host then calls finishFollowAnimation to hide the view, and reset restores
 * full scale for reuse.
 */
package com.zaltatro.fanxing.allinone.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The follow button: after a follow it shrinks away, tells the end listener, and is hidden when
 * the host finishes the animation.
 */
public class FollowAnimView extends TextView {
    public interface FollowAnimationEndListener {
        void onFollowAnimationEnd();
    }

    private FollowAnimationEndListener endListener;

    public FollowAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowAnimationEndListener(FollowAnimationEndListener listener) {
        endListener = listener;
    }

    public void startFollowAnimation() {
        // withEndAction runs only when the animation ends normally, so a cancel from reset never
        // reaches the listener.
        animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (endListener != null) {
                    endListener.onFollowAnimationEnd();
                }
            }
        }).start();
    }

    public void finishFollowAnimation() {
        setVisibility(View.GONE);
    }

    public void reset() {
        // Visibility is not restored here; a view hidden by finishFollowAnimation stays gone until
        // someone sets it visible again.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
    }
}
