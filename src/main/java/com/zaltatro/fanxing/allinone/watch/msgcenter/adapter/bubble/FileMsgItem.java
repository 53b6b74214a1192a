package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;

/** A message box row of the conversation list. */
public class FileMsgItem extends TipMsgItem {
    public FileMsgItem(View itemView) {
        super(itemView);
    }
}
