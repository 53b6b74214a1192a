package com.zaltatro.common.skinpro.widget;

/** A view that redraws itself in the current skin's colours. */
public interface SkinUpdatable {
    void updateSkin();
}
