package com.zaltatro.fanxing.allinone.watch.information.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** The typeface of count numbers: this module ships no number font, so the bold system face. */
public class NumberFontHelper {
    private static final NumberFontHelper INSTANCE = new NumberFontHelper();

    public static NumberFontHelper getInstance(Context context) {
        return INSTANCE;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public void applyTypeface(Typeface typeface, TextView[] views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }
}
