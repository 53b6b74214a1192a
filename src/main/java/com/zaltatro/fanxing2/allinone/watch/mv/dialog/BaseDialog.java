/*
 * Subclasses set the layout, then call initContent to find the root and title views, then
 * initViews to wire the cancel row and dismiss handling. setTitle and setInviteeCount do nothing
 * before initContent. The Callback listener gets onCancel from the cancel row, and onHideProgress
 * then onDismiss(false) on every dismissal. setShareContent swaps the content area's child,
 * records the root height and hands resizing to the subclass.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.Callback;

/**
 * A dialog that rises from the bottom with a title, a content area and a cancel row; its layout
 * holds mv_share_dialog_root / _title / _content / _cancel.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected Callback listener;
    protected View contentView;
    /**
     * Root height taken before the new content is laid out, for adjustHeightOnPreDraw to compare
     * against.
     */
    protected int lastHeight;
    private TextView titleView;
    /**
     * Read only in initViews, so setCancelableDialog must come before that call to take effect.
     */
    private boolean cancelableDialog = true;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void initContent() {
        contentView = findViewById(R.id.mv_share_dialog_root);
        titleView = (TextView) findViewById(R.id.mv_share_dialog_title);
    }

    /**
     * Called by setShareContent right after the new content is added, while lastHeight still holds
     * the earlier height.
     */
    public abstract void adjustHeightOnPreDraw();

    public void initViews() {
        View cancel = findViewById(R.id.mv_share_dialog_cancel);
        cancel.setVisibility(cancelableDialog ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // dismiss also runs the dismiss listener set below, so a cancel tap gives
                // onCancel, then onHideProgress and onDismiss(false).
                dismissToBottom();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onHideProgress();
                    listener.onDismiss(false);
                }
            }
        });
    }

    public void setCancelableDialog(boolean cancelableDialog) {
        this.cancelableDialog = cancelableDialog;
    }

    @Override
    public void setTitle(int titleId) {
        // titleView is null until initContent runs, and earlier calls are dropped without error.
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    public void setShareContent(View view) {
        FrameLayout content = (FrameLayout) findViewById(R.id.mv_share_dialog_content);
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The measured height still comes from the last layout pass, because the added view is not
        // measured until the next one.
        lastHeight = contentView.getMeasuredHeight();
        adjustHeightOnPreDraw();
    }

    public void setInviteeCount(int count) {
        if (titleView != null) {
            // Appends to whatever the title holds, so repeated calls stack one suffix each; call
            // setTitle first to reset the text.
            titleView.append("（已邀请" + count + "人）");
        }
    }

    public void showFromBottom() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Attributes are applied before show, so the first frame is already bottom-anchored at
        // full width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        show();
    }

    public void dismissToBottom() {
        dismiss();
    }
}
