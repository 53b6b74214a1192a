package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;

/** A wheel adapter of text items (AbstractWheelTextAdapter) under this name. */
public abstract class WheelTextAdapter extends AbstractWheelTextAdapter {
    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }
}
