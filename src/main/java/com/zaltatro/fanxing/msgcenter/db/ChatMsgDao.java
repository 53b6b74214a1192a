/*
 * Reads and writes chat messages in the msg table, plus the tag counts of the contact table, on
 * the database MsgCenterDb.get() returns on each call. Writes take the ContentValues a
 * FxChatBaseMsgEntity carries. Every method that returns messages goes through query(), which
 * turns each cursor row into a ChatMsgEntityForUI and parses its message. The class keeps no state
 * of its own, and each cursor it opens is closed in a finally block, even when a column lookup
 * throws.
 */
package com.zaltatro.fanxing.msgcenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.msgcenter.entity.FxChatBaseMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The msg table. A "table name" argument names the conversation tag; messages are ordered by
 * msgid, then by local row.
 */
public class ChatMsgDao {
    /**
     * Sorts by ascending server id, with the autoincrement _id breaking ties, so rows that share a
     * msgid come back in insertion order.
     */
    private static final String ORDER = "msgid, _id";

    /**
     * Returns the new row's _id, or -1 when SQLiteDatabase.insert fails; _id is not in the values,
     * so SQLite assigns it.
     */
    public static long insert(FxChatBaseMsgEntity row) {
        return MsgCenterDb.get().insert("msg", null, row.values);
    }

    /**
     * Finds the row by the request_id it was stored with and overwrites every column the values
     * hold. Returns the count of rows changed, 0 when no row carries that id.
     */
    public static int update(FxChatBaseMsgEntity row, String requestId) {
        return MsgCenterDb.get().update("msg", row.values, "request_id = ?", new String[]{requestId});
    }

    /** The row of a message that has no request id (a received one), by its server id. */
    public static int updateByMsgId(FxChatBaseMsgEntity row, String tag, long msgid) {
        return MsgCenterDb.get().update("msg", row.values, "tag = ? AND msgid = ?", new String[]{tag, String.valueOf(msgid)});
    }

    /**
     * MAX over no matching rows still yields one row holding NULL; the 0 fallback covers a cursor
     * that has no row at all.
     */
    public static long queryMaxMsgId(String tag, long contactId) {
        Cursor c = MsgCenterDb.get().rawQuery("SELECT MAX(msgid) FROM msg WHERE tag = ? AND contact_id = ?",
                new String[]{tag, String.valueOf(contactId)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public static List<MsgEntity> queryContactMsgs(long contactId, boolean supportRecommend) {
        // Without supportRecommend, rows whose msgtype is 10002 are left out. Either way every tag
        // of the contact is read, lowest msgid first.
        String where = supportRecommend ? "contact_id = ?" : "contact_id = ? AND msgtype != 10002";
        return query(where, new String[]{String.valueOf(contactId)}, ORDER, null);
    }

    /**
     * Returns the first match in ORDER, or null when no row matches.
     */
    public static MsgEntity queryByExtMsgId(long extMsgId, long contactId) {
        return first(query("ext_msg_id = ? AND contact_id = ?",
                new String[]{String.valueOf(extMsgId), String.valueOf(contactId)}, ORDER, "1"));
    }

    public static List<MsgEntity> queryInRange(String excludeTag, long contactId, long maxId, long minId) {
        // Both bounds are inclusive. IFNULL turns a NULL tag into '' so untagged rows are compared
        // instead of being dropped by a NULL result. A null excludeTag becomes '', which then
        // leaves out rows whose tag is NULL or empty.
        return query("contact_id = ? AND msgid <= ? AND msgid >= ? AND IFNULL(tag, '') != ?",
                new String[]{String.valueOf(contactId), String.valueOf(maxId), String.valueOf(minId),
                        excludeTag == null ? "" : excludeTag}, ORDER, null);
    }

    /** The pageSize messages before maxId (all when maxId <= 0), in the order they were sent or received. */
    public static List<MsgEntity> queryPage(String tag, long contactId, long maxId, int pageSize) {
        // maxId is appended as a number, not bound as an argument. The filter uses msgid while the
        // order uses addtime.
        String where = "tag = ? AND contact_id = ?" + (maxId > 0 ? " AND msgid < " + maxId : "");
        List<MsgEntity> page = query(where, new String[]{tag, String.valueOf(contactId)},
                "addtime DESC, _id DESC", String.valueOf(pageSize));
        // The query took the newest rows first so that LIMIT keeps the latest pageSize; reversing
        // puts them oldest first. Example: addtime 1 to 10 with pageSize 3 gives 10, 9, 8,
        // returned as 8, 9, 10.
        java.util.Collections.reverse(page);
        return page;
    }

    public static MsgEntity queryLastMsg(String tag, long contactId) {
        // Returns the row with the highest msgid, taking the latest insert among equal ids; null
        // for an empty conversation.
        return first(query("tag = ? AND contact_id = ?", new String[]{tag, String.valueOf(contactId)},
                "msgid DESC, _id DESC", "1"));
    }

    public static long queryMsgCount(String tag, long contactId) {
        Cursor c = MsgCenterDb.get().rawQuery("SELECT COUNT(*) FROM msg WHERE tag = ? AND contact_id = ?",
                new String[]{tag, String.valueOf(contactId)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * With markRead, every row of the conversation is set read before the lookup, so the returned
     * entity already has isRead 1.
     */
    public static MsgEntity queryLastMsgAndMarkRead(String tag, long contactId, boolean markRead) {
        if (markRead) {
            ContentValues v = new ContentValues();
            v.put("is_read", 1);
            MsgCenterDb.get().update("msg", v, "tag = ? AND contact_id = ?", new String[]{tag, String.valueOf(contactId)});
        }
        return queryLastMsg(tag, contactId);
    }

    /**
     * Covers every row stored for that owner, across all tags and contacts.
     */
    public static void markRead(long myuid, boolean read) {
        ContentValues v = new ContentValues();
        v.put("is_read", read ? 1 : 0);
        MsgCenterDb.get().update("msg", v, "myuid = ?", new String[]{String.valueOf(myuid)});
    }

    /**
     * Writes to contact, not msg. The contact key is (contact_id, tag), so each tag row of the
     * contact gets the same counts. Returns true when at least one row matched.
     */
    public static boolean updateTagCount(long contactId, int prefixTagCount, int postfixTagCount) {
        ContentValues v = new ContentValues();
        v.put("prefix_count", prefixTagCount);
        v.put("postfix_count", postfixTagCount);
        return MsgCenterDb.get().update("contact", v, "contact_id = ?", new String[]{String.valueOf(contactId)}) > 0;
    }

    /**
     * Returns true when at least one row was removed.
     */
    public static boolean deleteMsgById(long contactId, String tag, long msgId) {
        return MsgCenterDb.get().delete("msg", "contact_id = ? AND tag = ? AND msgid = ?",
                new String[]{String.valueOf(contactId), tag, String.valueOf(msgId)}) > 0;
    }

    /**
     * Deletes an inclusive msgid range over every contact under the tag and returns the count
     * removed.
     */
    public static int deleteInRange(String tag, long minId, long maxId) {
        return MsgCenterDb.get().delete("msg", "tag = ? AND msgid >= ? AND msgid <= ?",
                new String[]{tag, String.valueOf(minId), String.valueOf(maxId)});
    }

    /**
     * The where clause and args pass straight to SQLiteDatabase.delete; a null where deletes every
     * message.
     */
    public static int delete(String where, String[] args) {
        return MsgCenterDb.get().delete("msg", where, args);
    }

    /**
     * Null columns select all of them, and a null limit returns every match. Each column is looked
     * up by name with getColumnIndexOrThrow, so a missing one throws IllegalArgumentException,
     * with the cursor still closed in finally. contact_id and ext_msg_id are not copied onto the
     * entity.
     */
    public static List<MsgEntity> query(String where, String[] args, String order, String limit) {
        List<MsgEntity> list = new ArrayList<>();
        SQLiteDatabase db = MsgCenterDb.get();
        Cursor c = db.query("msg", null, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                ChatMsgEntityForUI m = new ChatMsgEntityForUI();
                m.msgid = c.getLong(c.getColumnIndexOrThrow("msgid"));
                m.uid = c.getLong(c.getColumnIndexOrThrow("uid"));
                m.myuid = c.getLong(c.getColumnIndexOrThrow("myuid"));
                m.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                m.message = c.getString(c.getColumnIndexOrThrow("message"));
                m.msgtype = c.getInt(c.getColumnIndexOrThrow("msgtype"));
                m.addtime = c.getLong(c.getColumnIndexOrThrow("addtime"));
                m.sendState = c.getInt(c.getColumnIndexOrThrow("send_state"));
                m.isRead = c.getInt(c.getColumnIndexOrThrow("is_read"));
                // Runs once msgtype and message are set, and before the request id is applied.
                m.parseMessage();
                String requestId = c.getString(c.getColumnIndexOrThrow("request_id"));
                // A NULL or empty request_id leaves the entity's request id as the constructor set
                // it. Otherwise the id is copied through setRequestId and into storedRequestId.
                if (!TextUtils.isEmpty(requestId)) {
                    m.setRequestId(requestId);
                    m.storedRequestId = requestId;
                }
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Returns null for an empty list, otherwise the first element.
     */
    private static MsgEntity first(List<MsgEntity> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
