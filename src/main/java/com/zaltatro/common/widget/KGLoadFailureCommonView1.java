/*
 * Builds a centred vertical layout holding one TextView. setNoNetwork switches the failure text
 * between two string resources and setMessage replaces it with any text. reset and resetState both
 * go back to the retry text.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import com.zaltatro.common.loading.FailureView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/** The "load failed, tap to retry" view; it says so for no network when marked. */
public class KGLoadFailureCommonView1 extends FailureView {
    private final TextView mText;

    public KGLoadFailureCommonView1(Context context) {
        // Passing null attrs gives views built in code the same setup as inflated ones.
        this(context, null);
    }

    public KGLoadFailureCommonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // reset must run after mText is assigned, because setNoNetwork writes to it.
        reset();
    }

    public void setNoNetwork(boolean noNetwork) {
        // Each call replaces any custom text set earlier through setMessage.
        mText.setText(noNetwork ? R.string.fx_load_failure_no_network : R.string.fx_load_failure_retry);
    }

    public void setMessage(CharSequence text) {
        mText.setText(text);
    }

    /** Back to the plain failure text. */
    public void reset() {
        setNoNetwork(false);
    }

    public void resetState() {
        reset();
    }
}
