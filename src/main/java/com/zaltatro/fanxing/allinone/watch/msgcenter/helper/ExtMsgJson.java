/*
 * Builds a JSON string for an extension message from text, three integer type codes and an extra
 * string. All five values go to ExtMsgBase, and this class keeps its own copies of the three type
 * codes, which the getters return. buildJson does construction and toJson in one call.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtMsgJson extends ExtMsgBase {
    protected String text = "";
    protected int fxType;
    protected int subType;
    protected int chatType;
    protected String extra = "";

    public ExtMsgJson(String text, int fxType, int subType, int chatType, String extra) {
        super(text, fxType, subType, chatType, extra);
        this.fxType = fxType;
        this.subType = subType;
        this.chatType = chatType;
    }

    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            // If fillJson throws JSONException, the trace is printed and any keys already set are
            // still serialized, so a string is always returned.
            fillJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static String buildJson(String text, int fxType, int subType, int chatType, String extra) {
        ExtMsgJson emj = new ExtMsgJson(text, fxType, subType, chatType, extra);
        return emj.toJson();
    }

    @Override
    public int getFxType() {
        return fxType;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public int getChatType() {
        return chatType;
    }
}
