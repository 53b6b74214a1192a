/*
 * Builds a message dialog wholly in code: a vertical layout of a title (hidden at first), the
 * message, and an end-aligned row of negative then positive text buttons. Setters change the
 * texts, the title's visibility, whether the negative button shows, and the listener and
 * auto-dismiss flag. Both button handlers read the listener and the flag when clicked, so those
 * setters take effect whether called before or after show().
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.fanxing2.R;

/**
 * A message dialog: an optional title, the message, and a positive button (button mode 1) or a
 * negative and a positive one (mode 2, the default). With auto-dismiss it closes on a button.
 */
public class PopDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mNegative;
    private final TextView mPositive;
    private DialogClickListener mListener;
    private boolean mAutoDismiss;

    public PopDialog(Context context) {
        super(context);
        // Must come before setContentView; the dialog's own title bar is removed and the layout's
        // title view is used instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, rounded; at density 2.0 this is 32 px, used for the outer padding,
        // above and below the message, and on the buttons (32 across, 16 up and down).
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setVisibility(View.GONE);
        mMessage = new TextView(context);
        mMessage.setPadding(0, padding, 0, padding);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mNegative = button(context, R.string.fx_dialog_cancel, padding);
        mPositive = button(context, R.string.fx_dialog_ok, padding);
        buttons.addView(mNegative);
        buttons.addView(mPositive);
        content.addView(mTitle);
        content.addView(mMessage);
        content.addView(buttons);
        setContentView(content);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegativeClick();
                }
                // The listener is told before the dialog closes; with auto-dismiss off the dialog
                // stays open and the caller must dismiss it.
                if (mAutoDismiss) {
                    dismiss();
                }
            }
        });
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
                if (mAutoDismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * A plain TextView serving as a button, padded half as much vertically as horizontally.
     */
    private static TextView button(Context context, int textRes, int padding) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setPositiveHint(CharSequence text) {
        mPositive.setText(text);
    }

    public void setNegativeHint(CharSequence text) {
        mNegative.setText(text);
    }

    /** 1: the positive button only; 2: negative and positive. */
    public void setButtonMode(int mode) {
        // Only mode 1 hides the negative button; any other value, such as 0 or 3, shows it as mode
        // 2 does. The positive button is never hidden here.
        mNegative.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        mListener = listener;
    }
}
