/*
 * Reads and writes the contact row for a contact_id and tag pair. Both writes go through upsert,
 * which updates the matching row and inserts a new row only when none matched.
 */
package com.zaltatro.fanxing.msgcenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The contact table: one row per conversation with its unread count and last ids.
 */
public class ChatContactDao {

    public static void updateUnread(long contactId, String tag, long unread, long msgUnread, long maxMsgId) {
        ContentValues v = new ContentValues();
        v.put("unread", unread);
        // A negative maxMsgId, e.g. -1, leaves the stored max_msg_id as it was.
        if (maxMsgId >= 0) {
            v.put("max_msg_id", maxMsgId);
        }
        upsert(contactId, tag, v);
    }

    public static int queryUnreadCount(long contactId, String tag) {
        Cursor c = MsgCenterDb.get().rawQuery("SELECT unread FROM contact WHERE contact_id = ? AND tag = ?",
                new String[]{String.valueOf(contactId), tag});
        try {
            // If no row matches, the unread count reads as 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static int updateExtMsgId(long contactId, String tag, long extMsgId) {
        ContentValues v = new ContentValues();
        v.put("ext_msg_id", extMsgId);
        return upsert(contactId, tag, v);
    }

    private static int upsert(long contactId, String tag, ContentValues v) {
        SQLiteDatabase db = MsgCenterDb.get();
        String[] args = {String.valueOf(contactId), tag};
        int n = db.update("contact", v, "contact_id = ? AND tag = ?", args);
        // If no row was updated, contact_id and tag are added to v so the insert creates the row;
        // an insert failure (-1) is returned as 0.
        if (n == 0) {
            v.put("contact_id", contactId);
            v.put("tag", tag);
            n = db.insert("contact", null, v) < 0 ? 0 : 1;
        }
        return n;
    }
}
