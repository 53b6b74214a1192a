package com.zaltatro.common.skinpro.attr;

import android.view.View;

/**
 * One skinnable attribute of a view: the named resource (by name, type and id) it takes.
 */
public class SkinAttr {
    public String attrValueName;
    public String attrValueTypeName;
    public int attrValueId;

    public void apply(View view) {
        if (view != null && "drawable".equals(attrValueTypeName) && attrValueId != 0) {
            view.setBackgroundResource(attrValueId);
        }
    }
}
