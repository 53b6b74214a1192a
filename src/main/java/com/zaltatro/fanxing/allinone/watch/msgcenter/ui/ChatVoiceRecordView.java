/*
 * Turns touches on a text view into record start and stop calls on a MsgListCallback, and acts as
 * a plain TextView until one is set.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** Hold to record: press starts a voice recording, release ends it. */
public class ChatVoiceRecordView extends TextView {
    private MsgListCallback callback;

    public ChatVoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVoiceRecordCallback(MsgListCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (callback.canStartRecord()) {
                    callback.onRecordStateChanged(true);
                }
                // The press is consumed even when recording may not start, so this view still
                // receives the later move and release events.
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel, such as when a parent takes over the gesture, ends a running recording
            // just as a release does.
            case MotionEvent.ACTION_CANCEL:
                if (callback.isRecording()) {
                    callback.onRecordStateChanged(false);
                }
                return true;
            default:
                return true;
        }
    }
}
