/*
 * A system notice shows as a text bubble through TextMsgHolder, with no behaviour of its own.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;

/** Shown as the message's text. */
public class SysNoticeHolder extends TextMsgHolder {
    public SysNoticeHolder(Context context, MsgChatAdapter adapter) {
        super(context, adapter);
    }
}
