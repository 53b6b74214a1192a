/*
 * Passes key events that arrive before the input method to a registered listener, so the host can
 * react to them first.
 */
package com.zaltatro.fanxing.allinone.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** An EditText that lets a listener see keys before the input method does (e.g. back). */
public class InterceptKeyPreImeEditText extends EditText {
    private OnKeyPreImeListener listener;

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    public InterceptKeyPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener goes first. If it returns true, the event is consumed and the EditText's
        // own handling is skipped; otherwise the event falls through to super.
        return (listener != null && listener.onKeyPreIme(keyCode, event)) || super.onKeyPreIme(keyCode, event);
    }
}
