package com.zaltatro.fanxing.msgcenter.codec;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Writes a message's ext object: {"fxMsgType": key, "ext": bean}, or the bean alone when filtered. */
public class MsgJsonCodec {
    private static final Gson GSON = new Gson();

    public static <T> String encode(T bean, int key, boolean isFiltKey) {
        if (isFiltKey) {
            return GSON.toJson(bean);
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("fxMsgType", key);
        jo.add("ext", GSON.toJsonTree(bean));
        return jo.toString();
    }
}
