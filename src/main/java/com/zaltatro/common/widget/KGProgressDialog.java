/*
 * A Dialog whose only content is one padded TextView. setLoadingText sets its text from a string
 * resource.
 */
package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A small waiting dialog with a text. */
public class KGProgressDialog extends Dialog {
    private final TextView textView;

    public KGProgressDialog(Context context) {
        super(context);
        textView = new TextView(context);
        // The padding is 48 raw pixels, not dp, so it looks smaller on denser screens.
        textView.setPadding(48, 48, 48, 48);
        setContentView(textView);
    }

    public void setLoadingText(int resId) {
        textView.setText(resId);
    }
}
