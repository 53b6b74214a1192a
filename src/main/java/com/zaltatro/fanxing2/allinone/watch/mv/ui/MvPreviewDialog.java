/*
 * Shows an MV preview in a dialog that uses the MV dialog theme and has no title bar, with either
 * the default preview layout or a caller-supplied one, and then lets the base dialog set up its
 * content. Its height step pins the content view to its measured height once that height differs
 * from lastHeight, and then removes its own listener.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.dialog.BaseDialog;

/**
 * MV预览Dialog
 *
 */
public class MvPreviewDialog extends BaseDialog {
    public MvPreviewDialog(Context context, Callback listener) {
        this(context, R.layout.fx_mv_preview_dialog, listener);
    }

    public MvPreviewDialog(Context context, int layoutId, Callback listener) {
        super(context, R.style.fx_mv_dialog_theme);
        this.context = context;
        this.listener = listener;
        // The no-title feature is requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        initContent();
    }

    @Override
    public void adjustHeightOnPreDraw() {
        // onPreDraw returns true each time so every frame still draws; the listener stays
        // registered while the measured height equals lastHeight.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = contentView.getMeasuredHeight();
                if (lastHeight == height) {
                    return true;
                }
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.height = height;
                contentView.setLayoutParams(layoutParams);
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
