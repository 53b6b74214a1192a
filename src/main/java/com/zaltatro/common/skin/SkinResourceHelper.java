/*
 * Looks up skin colours by role through the SkinColorManager singleton; the highlight colour is
 * the one under HIGHLIGHT.
 */
package com.zaltatro.common.skin;

import android.content.Context;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;

/** The skin's colours by role. */
public class SkinResourceHelper {
    public static int getHighlightColor(Context context) {
        return SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT);
    }
}
