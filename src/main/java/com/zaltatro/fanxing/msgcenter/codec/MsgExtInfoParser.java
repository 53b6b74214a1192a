/*
 * Turns JSON written by MsgJsonCodec into a MsgExtInfo whose type comes from the key argument; the
 * JSON's own fxMsgType is not read.
 */
package com.zaltatro.fanxing.msgcenter.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgExtInfo;

import java.io.IOException;

/** Reads what MsgJsonCodec writes. */
public class MsgExtInfoParser {

    public static MsgExtInfo parse(String json, int key, boolean isFiltKey) throws IOException {
        try {
            JsonObject jo = JsonParser.parseString(json).getAsJsonObject();
            MsgExtInfo info = new MsgExtInfo();
            info.fxMsgType = key;
            // With isFiltKey the whole object is ext; otherwise it is the "ext" member, and ext is
            // null if that member is missing or not an object.
            JsonElement ext = isFiltKey ? jo : jo.get("ext");
            info.ext = ext != null && ext.isJsonObject() ? ext.getAsJsonObject() : null;
            return info;
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
