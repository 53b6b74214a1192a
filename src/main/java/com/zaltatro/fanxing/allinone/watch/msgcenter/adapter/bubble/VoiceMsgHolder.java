/*
 * Shows a voice message as its duration followed by a quote mark, with a play marker in front
 * while it is the one playing. A tap plays it through the shared VoiceMsgPlayer. getText is called
 * from the inherited bindMessage, stores the message and installs the click listener, so a tap
 * plays the message bound last.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.content.Context;
import android.view.View;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MediaMsgBusinessExt;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.VoiceMsgPlayer;

/** A voice message: its length (and ▶ while playing); tapping it plays it. */
public class VoiceMsgHolder extends TextMsgHolder implements View.OnClickListener {
    private final VoiceMsgPlayer player;
    private ChatMsgEntityForUI voice;

    public VoiceMsgHolder(Context context, MsgChatAdapter adapter, VoiceMsgPlayer player) {
        super(context, adapter);
        this.player = player;
    }

    @Override
    protected CharSequence getText(MsgEntityBaseForUI msg) {
        // Voice messages must be bound as ChatMsgEntityForUI; any other type throws
        // ClassCastException here.
        voice = (ChatMsgEntityForUI) msg;
        MediaMsgBusinessExt ext = msg.getMsgExtInfo().getCustomExtInfo(MediaMsgBusinessExt.class);
        textView.setOnClickListener(this);
        // Example: duration 12 while playing gives ▶ 12", and a message without a media ext shows
        // 0".
        return (voice.isCurrentPlay ? "▶ " : "") + (ext == null ? 0 : ext.duration) + "\"";
    }

    @Override
    public void onClick(View v) {
        if (v == textView) {
            player.playMessage(voice);
        } else {
            // Clicks on any view other than the text go to the inherited onClick.
            super.onClick(v);
        }
    }
}
