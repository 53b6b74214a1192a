/*
 * Copies a UI message into the ContentValues of one msg row, which ChatMsgDao.insert and its
 * update methods write as they are.
 */
package com.zaltatro.fanxing.msgcenter.entity;

import android.content.ContentValues;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;

/**
 * A message as one row of the msg table.
 */
public class FxChatBaseMsgEntity {
    /**
     * Final, and in this class filled only by transformMsg; callers hand it straight to the
     * database.
     */
    public final ContentValues values = new ContentValues();

    public static FxChatBaseMsgEntity transformMsg(MsgEntityBaseForUI msg) {
        FxChatBaseMsgEntity row = new FxChatBaseMsgEntity();
        ContentValues v = row.values;
        v.put("msgid", msg.msgid);
        v.put("contact_id", MsgDbHelper.getContactId(msg));
        v.put("uid", msg.uid);
        v.put("myuid", msg.myuid);
        v.put("tag", msg.tag);
        v.put("message", msg.message);
        v.put("msgtype", msg.msgtype);
        v.put("addtime", msg.addtime);
        v.put("send_state", msg.sendState);
        v.put("is_read", msg.isRead);
        // A null request id is stored as NULL. _id and ext_msg_id are never put, so inserts leave
        // ext_msg_id NULL and updates leave it unchanged.
        v.put("request_id", msg.getRequestId());
        return row;
    }
}
