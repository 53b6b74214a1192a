package com.zaltatro.common.skinpro.engine.listener;

import android.content.res.Resources;

import com.zaltatro.common.skinpro.manager.SkinLoadResult;
import com.zaltatro.common.skinpro.model.SkinType;

/** Hears when a skin has been loaded or changed. */
public interface SkinChangeListener {
    void onSkinLoaded(Resources resources, String skinName, SkinType skinType, SkinLoadResult result);

    void onSkinChangedByName(String skinName, int index, SkinType skinType);
}
