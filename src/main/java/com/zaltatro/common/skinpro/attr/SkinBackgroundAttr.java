package com.zaltatro.common.skinpro.attr;

/** The background of a view as a skinnable attribute. */
public class SkinBackgroundAttr extends SkinAttr {
}
