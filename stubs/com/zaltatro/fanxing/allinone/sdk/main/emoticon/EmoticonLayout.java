package com.zaltatro.fanxing.allinone.sdk.main.emoticon;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the larger app's emoticon panel: an empty panel, as its emoticon packs are not
 * part of this module.
 */
public class EmoticonLayout extends FrameLayout {
    public EmoticonLayout(Context context) {
        super(context);
    }
}
