/*
 * Builds the message center API object the host reads. Each create() makes a new anonymous API
 * holding its own MsgSettings. Enablement and the chat helper are looked up again on every call.
 */
package com.zaltatro.fanxing.msgcenter.impl;

import com.zaltatro.fanxing.allinone.watch.msgcenter.MsgCenterProvider;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgChatHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgSettings;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing.msgcenter.MsgCenterImpl;

/** The message center's API: on when the host app turns it on, chatting through MsgCenterImpl. */
public class MsgCenterApiFactory {

    public static MsgCenterProvider.MsgCenterApi create() {
        final MsgSettings settings = new MsgSettings();
        return new MsgCenterProvider.MsgCenterApi() {
            @Override
            public boolean isEnabled() {
                // Asked on each call rather than cached, so a change in the delegate shows at
                // once.
                return MsgCenterDelegate.getInstance().isMsgCenterEnabled();
            }

            @Override
            public MsgSettings getMsgSettings() {
                // Returns the same instance for the life of this API object.
                return settings;
            }

            @Override
            public MsgChatHelper getChatHelper() {
                return MsgCenterImpl.getInstance();
            }
        };
    }
}
