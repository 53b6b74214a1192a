/*
 * get creates one shared instance on its first call and returns that instance from then on.
 * getStyle gives bold, and apply sets a style on each non-null view.
 */
package com.zaltatro.fanxing.allinone.watch.information.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The text style of the counts on a space header.
 */
public class LevelStyleHelper {
    private static LevelStyleHelper sInstance;

    public static LevelStyleHelper get(Context context) {
        if (sInstance == null) {
            sInstance = new LevelStyleHelper();
        }
        return sInstance;
    }

    public int getStyle() {
        return Typeface.BOLD;
    }

    public void apply(int style, TextView[] views) {
        for (TextView view : views) {
            if (view != null) {
                // Passing the view's own typeface keeps its font family and changes only the
                // style.
                view.setTypeface(view.getTypeface(), style);
            }
        }
    }
}
