package com.zaltatro.fanxing.category.entity;

/** What a category list request asks for. */
public class LoadCategoryBO {
    private int cId;

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }
}
