package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;

/** A message box row of the conversation list. */
public class LinkMsgItem extends TipMsgItem {
    public LinkMsgItem(View itemView, boolean editable) {
        super(itemView);
    }
}
