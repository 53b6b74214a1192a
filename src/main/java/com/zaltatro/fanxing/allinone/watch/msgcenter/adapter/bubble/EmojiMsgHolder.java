/*
 * Reuses TextMsgHolder as it is, so an emoji message is drawn and long-pressed exactly like a
 * plain text bubble.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;

/** Shown as the message's text. */
public class EmojiMsgHolder extends TextMsgHolder {
    public EmojiMsgHolder(Context context, MsgChatAdapter adapter, boolean inLiveRoom) {
        super(context, adapter);
    }
}
