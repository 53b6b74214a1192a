package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of a message body and how they are written into it.
 */
public abstract class ExtMsgBase {
    private final String text;
    private final int fxType;
    private final int subType;
    private final int chatType;
    private final String extra;

    public ExtMsgBase(String text, int fxType, int subType, int chatType, String extra) {
        this.text = text;
        this.fxType = fxType;
        this.subType = subType;
        this.chatType = chatType;
        this.extra = extra;
    }

    /** Writes this message's own values, not what subclasses' getters report. */
    protected void fillJson(JSONObject jo) throws JSONException {
        jo.put("text", text == null ? "" : text);
        jo.put("fxMsgType", fxType);
        jo.put("fxChatType", subType);
        jo.put("chatType", chatType);
        jo.put("extra", extra == null ? "" : extra);
    }

    public abstract int getFxType();

    public abstract int getSubType();

    public abstract int getChatType();
}
