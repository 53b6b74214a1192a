/*
 * Inherits everything from TextMsgHolder, so a special message is drawn as its text content in a
 * bubble.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;

/** Shown as the message's text. */
public class SpecialMsgHolder extends TextMsgHolder {
    public SpecialMsgHolder(Context context, MsgChatAdapter adapter, boolean inLiveRoom) {
        super(context, adapter);
    }
}
