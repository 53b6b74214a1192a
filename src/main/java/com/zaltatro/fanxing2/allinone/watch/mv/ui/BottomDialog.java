/*
 * A bottom sheet dialog. Its constructors give it a title-less window, set a layout (the MV share
 * layout by default) and build its views before returning. adjustHeight later fixes the content
 * view's height to its measured height on a pre-draw pass.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.dialog.BaseBottomDialog;

public class BottomDialog extends BaseBottomDialog {

    public BottomDialog(Context context, BaseBottomDialog.DialogListener listener) {
        this(context, R.layout.fx_mv_share_dialog, listener);
    }

    public BottomDialog(Context context, int layoutId, BaseBottomDialog.DialogListener listener) {
        super(context, R.style.FxBottomDialog);
        this.context = context;
        this.listener = listener;
        // Window features must be requested before setContentView on the next line, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        initViews();
    }

    @Override
    public void adjustHeight() {
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int height = contentView.getMeasuredHeight();
                // The listener is removed only when a differing height is applied. While the
                // measured and stored heights match, it stays registered and runs again on every
                // pre-draw.
                if (contentHeight != height) {
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    params.height = height;
                    contentView.setLayoutParams(params);
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                return true;
            }
        });
    }
}
