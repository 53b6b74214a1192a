/*
 * Links the chat UI's MsgChatHelper interface to the message-center library. Observer registration
 * goes to MsgCenter by string key. Extension payloads are encoded by MsgJsonCodec and decoded by
 * MsgExtInfoParser. Session, message and conversation data all come from ChatMessageManager. One
 * shared instance is reached through getInstance.
 */
package com.zaltatro.fanxing.msgcenter;

import android.content.Context;

import com.zaltatro.common.msgcenter.MsgCenter;
import com.zaltatro.common.msgcenter.entity.MsgObserver;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgExtInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ChatExtension;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ConversationProvider;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MessageProvider;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgChatHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.SessionProvider;
import com.zaltatro.fanxing.msgcenter.codec.MsgExtInfoParser;
import com.zaltatro.fanxing.msgcenter.codec.MsgJsonCodec;

import java.io.IOException;

public class MsgCenterImpl implements MsgChatHelper {

    /**
     * The holder class loads on the first call, so the instance is created lazily and once.
     */
    public static MsgCenterImpl getInstance() {
        return MsgCenterImplHolder.INSTANCE;
    }

    @Override
    public void registerObserver(String key, MsgObserver value) {
        // The same key and observer must be passed to unregisterObserver to remove the
        // registration.
        MsgCenter.register(key, value);
    }

    @Override
    public void unregisterObserver(String key, MsgObserver value) {
        MsgCenter.unregister(key, value);
    }

    @Override
    public <T> String encodeMsgExt(T bean, int key, boolean isFiltKey) throws IOException {
        // Codec failures reach the caller as IOException; nothing is caught here.
        return MsgJsonCodec.encode(bean, key, isFiltKey);
    }

    @Override
    public MsgExtInfo decodeMsgExt(String json, int key, boolean isFiltKey) throws IOException {
        return MsgExtInfoParser.parse(json, key, isFiltKey);
    }

    @Override
    public SessionProvider getSessionProvider(Context context) {
        // The object from ChatMessageManager.getInstance serves all three provider getters, so
        // that class implements each of their interfaces.
        return ChatMessageManager.getInstance(context);
    }

    @Override
    public MessageProvider getMessageProvider(Context context) {
        return ChatMessageManager.getInstance(context);
    }

    @Override
    public ConversationProvider getConversationProvider(Context context) {
        return ChatMessageManager.getInstance(context);
    }

    @Override
    public ChatExtension getChatExtension() {
        // Always null, so callers must check before use.
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Always true, unlike MsgCenterDelegate.isEnabled, which depends on a registered host.
        return true;
    }

    static class MsgCenterImplHolder {
        static final MsgCenterImpl INSTANCE = new MsgCenterImpl();
    }
}
