/*
 * Turns a message body's ext object into a typed ExtBusinessData subclass chosen by fxMsgType.
 * MsgEntityBaseForUI.parseMessage fills both fields, and each getExtBusinessData call decodes ext
 * afresh with one shared Gson.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The decoded message body: its "ext" object read as the class its fxMsgType names.
 */
public class MsgExtInfo {
    private static final Gson GSON = new Gson();

    public int fxMsgType;
    public JsonObject ext;
    public MsgData msgData;

    public static class MsgData {
        public List<String> urls;
    }

    public ExtBusinessData getExtBusinessData() {
        return getChatExtInfo(fxMsgType);
    }

    /**
     * Example: type 2 decodes as MediaMsgBusinessExt, while an unlisted type such as 14 decodes as
     * plain ExtBusinessData, so any type yields an object whenever ext is present.
     */
    public ExtBusinessData getChatExtInfo(int type) {
        Class<? extends ExtBusinessData> clz;
        switch (type) {
            case 1:
            case 2:
            case 4:
                clz = MediaMsgBusinessExt.class;
                break;
            case 13:
                clz = CowGameExtInfo.class;
                break;
            case 15:
                clz = PartyInviteMsgExt.class;
                break;
            case 16:
                clz = BottleBusinessExt.class;
                break;
            case 20:
                clz = GiftMsgBusinessExt.class;
                break;
            case 21:
                clz = MPInviteBusinessExt.class;
                break;
            case 22:
                clz = MPNotifyBusinessExt.class;
                break;
            default:
                clz = ExtBusinessData.class;
        }
        return getCustomExtInfo(clz);
    }

    /**
     * Returns null when no ext was parsed or Gson cannot map it onto clz, so callers must check
     * for null.
     */
    public <T> T getCustomExtInfo(Class<T> clz) {
        if (ext == null) {
            return null;
        }
        try {
            return GSON.fromJson(ext, clz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
