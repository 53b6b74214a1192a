/*
 * A switch that shows its track and thumb at full opacity when enabled and dimmed when disabled,
 * reapplying this each time its drawable state changes.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.fanxing.allinone.widget.FxSwitch;

public class SubscribeItemSwitch extends FxSwitch {
    public SubscribeItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeItemSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Called after the superclass update, so enabling or disabling the view also resets the
        // opacity.
        updateDrawableAlpha();
    }

    private void updateDrawableAlpha() {
        Drawable trackDrawable = getTrackDrawable();
        // A missing track or thumb drawable is skipped, not treated as an error.
        if (trackDrawable != null) {
            if (isEnabled()) {
                trackDrawable.setAlpha(255);
            } else {
                // 125 of a 0–255 alpha range is about half opacity.
                trackDrawable.setAlpha(125);
            }
        }

        Drawable thumbDrawable = getThumbDrawable();
        if (thumbDrawable != null) {
            if (isEnabled()) {
                thumbDrawable.setAlpha(255);
            } else {
                thumbDrawable.setAlpha(125);
            }
        }
    }
}
