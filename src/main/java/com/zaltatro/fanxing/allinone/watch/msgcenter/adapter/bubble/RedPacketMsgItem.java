package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;

/** A message box row of the conversation list. */
public class RedPacketMsgItem extends TipMsgItem {
    public RedPacketMsgItem(View itemView, boolean editable) {
        super(itemView);
    }
}
