/*
 * Applies the skin_tab drawable to a SmartTabLayout through a SkinAttr. It does so when no custom
 * skin is active, or when settings ask for tab skinning under a custom skin.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import com.zaltatro.common.config.CommonSettings;
import com.zaltatro.common.skinpro.attr.SkinAttr;
import com.zaltatro.common.skinpro.util.SkinStateUtil;
import com.zaltatro.fanxing.allinone.library.smarttablayout.SmartTabLayout;
import com.zaltatro.fanxing2.res.ResDrawable;

public class SkinTabHelper {

    public static void applySkin(SmartTabLayout tabLayout) {
        // Skipped only when a custom skin is active and shouldApplyTabSkin returns false.
        if (!SkinStateUtil.isCustomSkin() || CommonSettings.getInstance().shouldApplyTabSkin()) {
            SkinAttr tabSelectedSkin = new SkinAttr();
            tabSelectedSkin.attrValueName = "skin_tab";
            tabSelectedSkin.attrValueTypeName = "drawable";
            tabSelectedSkin.attrValueId = ResDrawable.skin_tab;
            tabSelectedSkin.apply(tabLayout);
        }
    }
}
