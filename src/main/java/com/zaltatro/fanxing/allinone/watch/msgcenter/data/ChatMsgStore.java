/*
 * Saves a UI message through MsgDbHelper.saveMsg, passing the notify and mark-read flags on
 * unchanged.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.data;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;

public class ChatMsgStore {
    public static void updateMessage(MsgEntityBaseForUI msg, boolean notify, boolean markRead) {
        MsgDbHelper.saveMsg(msg, notify, markRead);
    }
}
