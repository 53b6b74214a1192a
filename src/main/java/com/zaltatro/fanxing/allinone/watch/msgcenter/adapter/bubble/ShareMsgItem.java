package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;

/** A message box row of the conversation list. */
public class ShareMsgItem extends TipMsgItem {
    public ShareMsgItem(View itemView) {
        super(itemView);
    }
}
