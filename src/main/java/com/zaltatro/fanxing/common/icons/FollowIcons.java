/*
 * Builds a new pink 16 by 16 pixel oval drawable on each call, with its bounds already set so it
 * can be drawn without layout.
 */
package com.zaltatro.fanxing.common.icons;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Small icons shown beside the names of followed users. */
public class FollowIcons {
    public static Drawable followedFlag() {
        GradientDrawable flag = new GradientDrawable();
        flag.setShape(GradientDrawable.OVAL);
        flag.setColor(0xFFFF4F80);
        flag.setSize(16, 16);
        flag.setBounds(0, 0, 16, 16);
        return flag;
    }
}
