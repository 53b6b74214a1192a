/*
 * Gives a check box one of two icons by checked state and tints them from a three-state colour
 * list; setIcons does both and reuses the unchecked colour for disabled.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box drawn with the skin's icons (checked / unchecked) tinted by state. */
public class SkinBasicIconCheckbox extends CheckBox {
    public SkinBasicIconCheckbox(Context context) {
        super(context);
    }

    public SkinBasicIconCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(Drawable checked, Drawable unchecked, int checkedColor, int uncheckedColor) {
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_checked}, checked);
        // The empty state set matches every state, so it must come after the checked entry or it
        // would always win.
        icon.addState(new int[0], unchecked);
        setButtonDrawable(icon);
        setSkinColors(checkedColor, uncheckedColor, uncheckedColor);
    }

    public void setSkinColors(int checkedColor, int uncheckedColor, int disabledColor) {
        // The first matching entry wins, and disabled comes first, so a disabled box takes
        // disabledColor even when it is checked.
        setButtonTintList(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}},
                new int[]{disabledColor, checkedColor, uncheckedColor}));
    }
}
