/*
 * A Button whose background is a solid rectangle in the skin's BUTTON_BACKGROUND color, reapplied
 * whenever updateSkin runs. It fades to 30% opacity while pressed, selected or focused.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.skinpro.widget.SkinUpdatable;

public class SkinButtonView extends Button implements SkinUpdatable {
    public SkinButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyBackground();
    }

    public SkinButtonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyBackground();
    }

    // Dims the button while it is pressed, selected or focused.
    private void updateAlpha() {
        setAlpha((isPressed() || isSelected() || isFocused()) ? 0.3f : 1.0f);
    }

    /**
     * Runs on every drawable state change, so the alpha follows press, selection and focus as they
     * change.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    /**
     * Builds a new drawable on each call, so a skin change replaces the old color. It is skipped
     * in edit mode, so layout previews do no skin lookup. Shape 0 is GradientDrawable.RECTANGLE.
     */
    private void applyBackground() {
        if (isInEditMode()) {
            return;
        }
        int color = SkinColorManager.getInstance().getColor(SkinColorKey.BUTTON_BACKGROUND);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(color);
        setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void updateSkin() {
        applyBackground();
    }
}
