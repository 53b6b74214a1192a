/*
 * Owns the message center's SQLite file, built lazily as one shared helper on the application
 * context. get() is how ChatMsgDao and the provider reach it, and reset() closes the helper so the
 * next get() builds a new one. onCreate runs only when the file is new and creates four tables at
 * version 1.
 */
package com.zaltatro.fanxing.msgcenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The message center's local SQLite store: messages, conversations, senders and friends.
 */
public class MsgCenterDb extends SQLiteOpenHelper {
    /**
     * Guarded by the class lock that both get() and reset() take.
     */
    private static MsgCenterDb sInstance;

    private MsgCenterDb(Context context) {
        super(context, "fx_msgcenter.db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot each build a helper. getWritableDatabase hands back
     * the same open database until reset() closes it.
     */
    public static synchronized SQLiteDatabase get() {
        if (sInstance == null) {
            sInstance = new MsgCenterDb(KGCommonApplication.getContext());
        }
        return sInstance.getWritableDatabase();
    }

    /** Closes the store; the next get() opens it again (tests start from a fresh application). */
    public static synchronized void reset() {
        if (sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the autoincrement row key. msgid is the server id and carries no uniqueness
        // constraint.
        db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid INTEGER, contact_id INTEGER,"
                + " uid INTEGER, myuid INTEGER, tag TEXT, message TEXT, msgtype INTEGER, addtime INTEGER,"
                + " send_state INTEGER, is_read INTEGER, request_id TEXT, ext_msg_id INTEGER)");
        // Holds one row per contact and tag pair.
        db.execSQL("CREATE TABLE contact (contact_id INTEGER, tag TEXT, unread INTEGER, max_msg_id INTEGER,"
                + " ext_msg_id INTEGER, prefix_count INTEGER, postfix_count INTEGER, PRIMARY KEY (contact_id, tag))");
        // uid is INTEGER PRIMARY KEY, so it doubles as SQLite's rowid.
        db.execSQL("CREATE TABLE sender_info (uid INTEGER PRIMARY KEY, richlevel INTEGER, startlevel INTEGER,"
                + " nickname TEXT, logo TEXT)");
        db.execSQL("CREATE TABLE friend (user_id INTEGER, friend_id INTEGER, nickname TEXT, sex INTEGER,"
                + " PRIMARY KEY (user_id, friend_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
