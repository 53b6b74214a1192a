/*
 * Collects options through chained setters and turns them into a new untitled Dialog whose content
 * is a horizontal row of a spinner and an optional message. build reads every field at call time,
 * so a setter only affects dialogs built after it, and each build returns a fresh Dialog. show and
 * showDialog set cancelable, then build and show in one step, and create is the same as build.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the module's loading dialog: a spinner with a message. The business id names the screen
 * that shows it.
 */
public class DialogBuilder {
    private final Context mContext;
    private int mBusinessId;
    private CharSequence mMessage;
    /**
     * These defaults make an unconfigured dialog closable by back and by an outside touch, dimmed
     * behind, with its spinner visible.
     */
    private boolean mCancelable = true;
    private boolean mTransparent;
    private boolean mShowLoading = true;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mDimBehind = true;

    public DialogBuilder(Context context, int businessId) {
        mContext = context;
        mBusinessId = businessId;
    }

    public DialogBuilder setBusinessId(int businessId) {
        mBusinessId = businessId;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        // Resolves the resource at once through the constructor's context, which therefore must
        // not be null.
        return setMessage(mContext.getString(messageId));
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public DialogBuilder setDimBehind(boolean dimBehind) {
        mDimBehind = dimBehind;
        return this;
    }

    /** No dimmed backdrop and no dialog frame: only the spinner shows. */
    public DialogBuilder setTransparent(boolean transparent) {
        mTransparent = transparent;
        return this;
    }

    public DialogBuilder setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
        return this;
    }

    public DialogBuilder setShowProgress(boolean showProgress) {
        return setShowLoading(showProgress);
    }

    public Dialog build() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(mContext);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp of padding computed by hand: at density 3 that is 48 px, used around the row and
        // between spinner and text.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar spinner = new ProgressBar(mContext);
        // GONE rather than INVISIBLE, so a hidden spinner takes no room and the text moves to the
        // left edge.
        spinner.setVisibility(mShowLoading ? View.VISIBLE : View.GONE);
        content.addView(spinner);
        // Transparent mode never adds the message, even when one was set.
        if (mMessage != null && !mTransparent) {
            TextView text = new TextView(mContext);
            text.setText(mMessage);
            text.setPadding(pad, 0, 0, 0);
            content.addView(text);
        }
        dialog.setContentView(content);
        dialog.setCancelable(mCancelable);
        // Only the false case is written; otherwise the dialog keeps whatever its theme defaults
        // to.
        if (!mCanceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!mDimBehind && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Transparent clears the frame background and sets the dim amount to 0 whatever mDimBehind
        // says.
        if (mTransparent && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0f);
        }
        return dialog;
    }

    public Dialog create() {
        return build();
    }

    /** Builds and shows the dialog; cancelable decides whether back closes it. */
    public Dialog show(boolean cancelable) {
        mCancelable = cancelable;
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }

    public Dialog showDialog(boolean cancelable) {
        return show(cancelable);
    }
}
