package com.zaltatro.fanxing.allinone.watch.category.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/** The title row of a category list; fontSize in sp. */
public class CategoryTitle implements BaseEntity {
    public String title = "";
    public float fontSize = 16f;
}
