/*
 * A lazily created singleton. It reads the skin's secondary text colour and sets a colour or
 * typeface on any number of text views.
 */
package com.zaltatro.fanxing.allinone.common.skin;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;

/** Applies the current skin's secondary text colour and number typeface to text views. */
public class SkinManager {
    private static SkinManager sInstance;

    /**
     * Created under the class lock on the first call. The context is never used.
     */
    public static synchronized SkinManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /**
     * Returns the secondary text colour as a colour int, not a skin identifier.
     */
    public int getCurrentSkin() {
        return SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
    }

    public void applyTextColor(int color, TextView... views) {
        // Null entries in the array are skipped. applyTypeface does the same.
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    public Typeface getTypeface() {
        // Always the platform's default bold typeface, whatever the skin.
        return Typeface.DEFAULT_BOLD;
    }

    public void applyTypeface(Typeface typeface, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }
}
