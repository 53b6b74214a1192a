/*
 * Keeps the chat message table and the contact rows in step with the message center. sendMessage
 * stores a message through saveMsg before handing it to the IPC service. onSendResult later finds
 * that row by request id and saves the server's answer back through saveMsg. queryConversations
 * folds the message table into one entry per tag, using getContactId and getSessionKey to find the
 * other user. Observer notifications go through notifyChanged, which posts to one main-thread
 * handler that delayed sends also use, so observers run on the main thread.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.msgcenter.MsgCenter;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;
import com.zaltatro.fanxing.msgcenter.SenderInfoDao;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendIntimacyGiftEntity;
import com.zaltatro.fanxing.msgcenter.db.ChatContactDao;
import com.zaltatro.fanxing.msgcenter.db.ChatMsgDao;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterDb;
import com.zaltatro.fanxing.msgcenter.entity.FxChatBaseMsgEntity;
import com.zaltatro.framework.service.ipc.core.msgcenter.ChatMsgIpc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message center's store operations: save, send, delete and the send results coming back
 * from the IPC service. Observers registered under a message's tag hear of each change.
 */
public class MsgDbHelper {
    /**
     * Main-looper handler shared by delayed sends and observer notifications.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The part of a tag after ':' (the pair of user ids). */
    public static String getSessionKey(String tag) {
        // A null tag gives an empty key, and a tag without ':' is returned whole.
        if (tag == null) {
            return "";
        }
        int i = tag.indexOf(':');
        return i < 0 ? tag : tag.substring(i + 1);
    }

    /** The other user of a message's conversation. */
    public static long getContactId(MsgEntity msg) {
        // A message from another user carries that user in uid, so only the user's own messages
        // need the tag parsed.
        if (msg.uid != msg.myuid) {
            return msg.uid;
        }
        // Returns the first numeric id in the session key that is not the user's own. For example,
        // session key 100_200 with myuid 100 gives 200. Non-numeric parts are skipped, and if no
        // part qualifies the method falls back to msg.uid.
        for (String id : getSessionKey(msg.tag).split("_")) {
            try {
                long v = Long.parseLong(id);
                if (v != msg.myuid) {
                    return v;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return msg.uid;
    }

    /** One row per conversation of the user: its last message, partner, unread count; newest first. */
    public static List<MsgCenterEntity> queryConversations(long myuid) {
        Map<String, MsgCenterEntity> byTag = new LinkedHashMap<>();
        // Rows come newest first, with ties broken by _id, so the first row met for each tag is
        // that conversation's last message and later rows of the same tag are skipped. The
        // LinkedHashMap keeps that newest-first order in the returned list.
        for (MsgEntity m : ChatMsgDao.query("myuid = ?", new String[]{String.valueOf(myuid)}, "addtime DESC, _id DESC", null)) {
            if (byTag.containsKey(m.tag)) {
                continue;
            }
            // The cast assumes the DAO returns MsgEntityBaseForUI rows; any other MsgEntity throws
            // ClassCastException.
            MsgEntityBaseForUI msg = (MsgEntityBaseForUI) m;
            MsgCenterEntity e = new MsgCenterEntity();
            e.tag = m.tag;
            e.targetId = getContactId(m);
            e.uid = m.uid;
            e.timeStamp = m.addtime;
            e.sendState = m.sendState;
            e.msgType = msg.getFxMsgType();
            e.lastText = msg.getTextContent();
            // The unread count and the partner profile each cost one lookup per conversation.
            e.unreadCount = ChatContactDao.queryUnreadCount(e.targetId, e.tag);
            SenderInfo info = SenderInfoDao.queryByUid(e.targetId);
            // Without a stored profile, the partner's id stands in as the name and the avatar
            // stays empty.
            e.nickName = info != null ? info.nickName : String.valueOf(e.targetId);
            e.avatarUrl = info != null ? info.userLogo : "";
            byTag.put(m.tag, e);
        }
        return new ArrayList<>(byTag.values());
    }

    public static void saveFriendInfo(long userId, long friendId, String nickName, int sex) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("friend_id", friendId);
        v.put("nickname", nickName);
        v.put("sex", sex);
        // CONFLICT_REPLACE makes a repeat save that conflicts on the table's constraints replace
        // the old row instead of failing.
        MsgCenterDb.get().insertWithOnConflict("friend", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves the message (a new row, or its row by request id, else by msgid); notify tells its observers. */
    public static void saveMsg(MsgEntityBaseForUI msg, boolean notify, boolean markRead) {
        if (markRead) {
            msg.isRead = 1;
        }
        FxChatBaseMsgEntity row = FxChatBaseMsgEntity.transformMsg(msg);
        // The request id the row was last stored under wins over the current one. A message whose
        // request id has changed therefore still updates its old row instead of adding a second
        // one.
        String key = msg.storedRequestId != null ? msg.storedRequestId : msg.getRequestId();
        // Without a request id, a message with a server msgid is matched by tag and msgid. With
        // neither, nothing is updated and a new row is inserted.
        int updated = !TextUtils.isEmpty(key) ? ChatMsgDao.update(row, key)
                : msg.msgid > 0 ? ChatMsgDao.updateByMsgId(row, msg.tag, msg.msgid) : 0;
        if (updated == 0) {
            ChatMsgDao.insert(row);
        }
        // Records the id just written so the next save of this object finds the same row.
        msg.storedRequestId = msg.getRequestId();
        if (notify) {
            notifyChanged(msg);
        }
    }

    /** Stores the message as sending and hands it to the IPC service after delayMs. */
    public static void sendMessage(final MsgEntityBaseForUI msg, final long targetId, int delayMs) {
        // Status 1 is the state before any answer arrives; onSendResult moves it to 2 on success
        // or 3 on failure.
        msg.setSendStatus(1);
        if (msg.addtime == 0) {
            // addtime is kept in seconds, so the millisecond clock is divided by 1000.
            msg.addtime = MsgCacheUtil.currentTime() / 1000;
        }
        // The row must exist before the IPC call, because onSendResult looks it up by request id.
        // It is saved as read and without notifying observers.
        saveMsg(msg, false, true);
        Runnable send = new Runnable() {
            @Override
            public void run() {
                ChatMsgIpc.sendMsg(msg.myuid, targetId, msg.message, msg.getFxMsgType(), 0, msg.getRequestId(),
                        msg.msgid, false);
            }
        };
        // With a positive delay the send runs later on the main thread; otherwise it runs at once
        // on the caller's thread.
        if (delayMs > 0) {
            MAIN.postDelayed(send, delayMs);
        } else {
            send.run();
        }
    }

    /** The IPC service's answer to a send: the server's id and time, or its error. */
    public static void onSendResult(String requestId, long msgid, long addtime, int errorCode, String errorMsg) {
        // An answer whose request id has no stored row is dropped, for example when the message
        // was deleted in the meantime.
        List<MsgEntity> rows = ChatMsgDao.query("request_id = ?", new String[]{requestId}, null, "1");
        if (rows.isEmpty()) {
            return;
        }
        MsgEntityBaseForUI msg = (MsgEntityBaseForUI) rows.get(0);
        if (errorCode == 0) {
            msg.msgid = msgid;
            msg.addtime = addtime;
            msg.setSendStatus(2);
            // On success the contact row is given the server's msgid.
            ChatContactDao.updateUnread(getContactId(msg), msg.tag, 0, 0, msgid);
        } else {
            msg.setSendStatus(3);
            msg.setErrorCode(errorCode);
            msg.setSendTips(errorMsg);
        }
        // markRead is false here so the stored read flag is kept, and observers are told of the
        // new state.
        saveMsg(msg, true, false);
    }

    public static void saveIntimacyGift(long toKugouId, String requestId, long sendTime, SendIntimacyGiftEntity entity) {
        if (entity == null) {
            return;
        }
        MsgEntityBaseForUI msg = new MsgEntityBaseForUI();
        msg.myuid = com.zaltatro.fanxing.allinone.common.global.GlobalUser.getKugouId();
        msg.uid = msg.myuid;
        // The gift is stored as the user's own message in the conversation with toKugouId, already
        // in send state 2.
        msg.tag = MsgCacheUtil.createMsgTag(msg.myuid, toKugouId);
        msg.message = com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson.buildJson(entity.giftName, 20, 0, 0, requestId);
        msg.parseMessage();
        msg.msgid = entity.msgId;
        // sendTime is in milliseconds, while the row keeps seconds.
        msg.addtime = sendTime / 1000;
        msg.sendState = 2;
        msg.setRequestId(requestId);
        saveMsg(msg, true, true);
    }

    public static void deleteMsg(long contactId, String tag, long msgid, boolean sendToFriend) {
        ChatMsgDao.deleteMsgById(contactId, tag, msgid);
    }

    public static void deleteMessage(long myuid, String tag, long msgid) {
        ChatMsgDao.delete("myuid = ? AND tag = ? AND msgid = ?",
                new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
    }

    public static void updateLastMessage(MsgEntity last, boolean notify) {
        // The contact's current unread count is looked up and passed back in together with
        // last.msgid.
        ChatContactDao.updateUnread(getContactId(last), last.tag, ChatContactDao.queryUnreadCount(getContactId(last), last.tag), 0, last.msgid);
        if (notify) {
            notifyChanged(last);
        }
    }

    private static void notifyChanged(final MsgEntity msg) {
        // Posting defers observers to the main thread even when the caller is already on it, so
        // they run after the current save has returned.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                MsgCenter.notify(msg.tag, msg);
            }
        });
    }
}
