package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;

/** A message box row of the conversation list. */
public class ImageMsgItem extends TipMsgItem {
    public ImageMsgItem(View itemView) {
        super(itemView);
    }
}
