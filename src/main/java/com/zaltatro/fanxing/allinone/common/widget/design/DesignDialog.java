package com.zaltatro.fanxing.allinone.common.widget.design;

import android.app.Dialog;
import android.content.Context;

/** The app's dialog window in a given theme. */
public class DesignDialog extends Dialog {
    public DesignDialog(Context context, int theme) {
        super(context, theme);
    }
}
