package com.zaltatro.common.skinpro.manager;

/** The outcome of loading a skin, handed to SkinChangeListener.onSkinLoaded. */
public class SkinLoadResult {
}
