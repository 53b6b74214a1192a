/*
 * Draws a blinking cursor as text: startCursor clears pending messages and queues the hide
 * message. After that the handler switches between " |" and blank text every 500 ms until
 * stopCursor or detachment empties the queue.
 */
package com.zaltatro.fanxing.recharge.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zaltatro.fanxing2.res.ResDrawable;

import java.lang.ref.WeakReference;

/**
 * TextView that draws a blinking text cursor while started.
 */
public class EditTextCursorView extends TextView {
    /**
     * The handler holds the view through a WeakReference, so queued messages do not keep the view
     * alive. It is created during construction and uses that thread's Looper.
     */
    private CursorHandler cursorHandler = new CursorHandler(this);

    public EditTextCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextCursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(getResources().getColor(ResDrawable.cursor_text_color));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    public void startCursor() {
        cursorHandler.removeCallbacksAndMessages(null);
        // Starting with 18 blanks the text at once, and the cursor appears 500 ms later. Clearing
        // the queue first keeps repeated calls from running two blink loops.
        cursorHandler.sendEmptyMessage(18);
    }

    public void stopCursor() {
        // Two spaces keep the same length as " |", so the text width does not jump when the cursor
        // stops.
        setText("  ");
        cursorHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cursorHandler != null) {
            // Without this the handler would keep posting messages to itself after the view leaves
            // the window.
            cursorHandler.removeCallbacksAndMessages(null);
        }
    }


    private static class CursorHandler extends Handler {

        private WeakReference<EditTextCursorView> viewRef;

        public CursorHandler(EditTextCursorView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditTextCursorView view = viewRef.get();
            if (view != null) {
                // 17 shows the cursor, 18 hides it; each schedules the other
                if (msg.what == 17) {
                    view.setText(" |");
                    sendEmptyMessageDelayed(18, 500);
                } else if (msg.what == 18) {
                    view.setText("  ");
                    sendEmptyMessageDelayed(17, 500);
                }
            }
        }
    }
}
