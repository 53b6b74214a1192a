/*
 * Lets other modules observe messages under a string key, encode a bean into a message ext and
 * decode one back with a numeric key, and get the session, message and conversation faces of the
 * store for a context.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.content.Context;

import com.zaltatro.common.msgcenter.entity.MsgObserver;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgExtInfo;

import java.io.IOException;

/** The chat side of the message center that other modules use. */
public interface MsgChatHelper {
    void registerObserver(String key, MsgObserver value);

    void unregisterObserver(String key, MsgObserver value);

    <T> String encodeMsgExt(T bean, int key, boolean isFiltKey) throws IOException;

    /**
     * Decoding yields a MsgExtInfo, whose getExtBusinessData then picks the typed ext.
     */
    MsgExtInfo decodeMsgExt(String json, int key, boolean isFiltKey) throws IOException;

    SessionProvider getSessionProvider(Context context);

    MessageProvider getMessageProvider(Context context);

    ConversationProvider getConversationProvider(Context context);

    ChatExtension getChatExtension();

    boolean isEnabled();
}
