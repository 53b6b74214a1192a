package com.zaltatro.common.skinpro.model;

/** The kinds of skin. */
public enum SkinType {
    DEFAULT, IMAGE
}
