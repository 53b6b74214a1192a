/*
 * Turns a subclass's dialog layout into a confirm/cancel dialog once its content is set, and fails
 * at once if the divider or either button is missing from it. Each button click runs in the same
 * order: the subclass hook, onButtonClick, the Callback with extras filled by fillExtras, the
 * optional listener, and last the dismissal. Cancel always dismisses. Confirm dismisses only while
 * dismissOnConfirm is true.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/**
 * 就是平常所说的“确认”对话框，包含ok按钮以及cancel按钮<br/>
 *
 */
public abstract class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    protected Bundle extras;
    protected TextView confirmButton;
    protected TextView cancelButton;
    /**
     * Only called when set; both methods receive the extras Bundle right after fillExtras has
     * filled it.
     */
    private Callback callback;

    private View dividerLine;

    public interface Callback {

        /**
         * 点击“确定”时回调
         */
        void onConfirm(Bundle extras);

        void onCancel(Bundle extras);
    }

    /**
     * Read only by the confirm path, and true by default.
     */
    private boolean dismissOnConfirm = true;

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // The lookups sit in onContentChanged so they run after the content view exists; each
        // missing id throws a RuntimeException here rather than failing later on a click.
        dividerLine = findViewById(R.id.common_dialog_bottom_divider_line);
        if (dividerLine == null)
            throw new RuntimeException(
                    "Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_bottom_divider_line'");
        confirmButton = (TextView) findViewById(R.id.common_dialog_btn_ok);
        if (confirmButton == null)
            throw new RuntimeException(
                    "Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_btn_ok'");
        cancelButton = (TextView) findViewById(R.id.common_dialog_btn_cancel);
        if (cancelButton == null)
            throw new RuntimeException(
                    "Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_btn_cancel'");

        // The buttons get the private wrappers, not confirmListener or cancelListener; those are
        // called from inside the wrappers, so the hooks and the callback always run first.
        confirmButton.setOnClickListener(confirmClick);
        cancelButton.setOnClickListener(cancelClick);

        onDialogReady();

    }

    @Override
    protected void fillExtras(Bundle extras) {
    }

    /**
     * 在onContentChange结束后调用，这里面的控件都是可用的
     */
    private void onDialogReady() {
    }

    protected View.OnClickListener cancelListener = null;

    private View.OnClickListener cancelClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onCancelClicked(view);
            // Could be overriden
            onButtonClick(view);
            if (callback != null) {
                // Filled immediately before the callback so it sees current values; the override
                // in this class leaves the Bundle unchanged.
                fillExtras(extras);
                callback.onCancel(extras);
            }
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
            dismiss();
        }
    };

    protected View.OnClickListener confirmListener = null;

    private View.OnClickListener confirmClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            onOkClicked(view);
            // Could be overriden
            onButtonClick(view);

            if (callback != null) {
                fillExtras(extras);
                callback.onConfirm(extras);
            }

            if (confirmListener != null) {
                confirmListener.onClick(view);
            }

            if (dismissOnConfirm) {
                dismiss();
            }

        }
    };

    /**
     * 点击“确认”按钮后执行。
     */
    protected void onOkClicked(View view) {

    }

    /**
     * 点击“取消”按钮后执行。Could be overriden
     */
    protected void onCancelClicked(View view) {

    }

}
