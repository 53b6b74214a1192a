/*
 * Forwards the touches that reach this frame's own onTouchEvent, which its children did not
 * consume, to another view. The coordinates are translated from this frame's screen position to
 * the target's. Both the target and the pass flag must be set; otherwise the frame handles touches
 * like a plain FrameLayout.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose own touches, while passing is enabled, go to the view under it instead.
 */
public class TransferTouchFrameLayout extends FrameLayout {
    private View transferTarget;
    private boolean enablePass;

    public TransferTouchFrameLayout(Context context) {
        super(context);
    }

    public TransferTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransferTarget(View target) {
        this.transferTarget = target;
    }

    public void setEnablePass(boolean enablePass) {
        this.enablePass = enablePass;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enablePass && transferTarget != null) {
            int[] mine = new int[2];
            int[] target = new int[2];
            getLocationOnScreen(mine);
            transferTarget.getLocationOnScreen(target);
            // The copy is the one moved and recycled after dispatch, so the caller's event is left
            // unchanged.
            MotionEvent moved = MotionEvent.obtain(event);
            // Shifts by the screen offset between the two views: with the frame at y 200 and the
            // target at y 50, a touch at local y 30 becomes 180 in the target.
            moved.offsetLocation(mine[0] - target[0], mine[1] - target[1]);
            boolean handled = transferTarget.dispatchTouchEvent(moved);
            moved.recycle();
            // The target's result decides whether this frame keeps receiving the rest of the
            // gesture.
            return handled;
        }
        return super.onTouchEvent(event);
    }
}
