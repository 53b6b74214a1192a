/*
 * Reads a session's state from a local SQLite table with one row per target id and session type. A
 * single open helper, created lazily under the class lock on the application context and shared by
 * all instances, opens the database and creates the table on first open. query selects the state
 * column for one pair and returns it in a MsgSessionEntity.
 */
package com.zaltatro.common.msgcenter.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgSessionEntity;

/**
 * The message sessions table: one row per target user and session type.
 */
public class MsgSessionDao {
    private static final String TABLE = "msg_session";
    private static Helper sHelper;

    private static synchronized Helper helper() {
        if (sHelper == null) {
            sHelper = new Helper(KGCommonApplication.getContext());
        }
        return sHelper;
    }

    public MsgSessionEntity query(long targetId, int type) {
        Cursor cursor = helper().getReadableDatabase().query(TABLE, new String[]{"state"}, "target_id = ? AND type = ?",
                new String[]{String.valueOf(targetId), String.valueOf(type)}, null, null, null);
        try {
            // No row for the pair gives null, not an entity with state 0.
            if (!cursor.moveToFirst()) {
                return null;
            }
            MsgSessionEntity entity = new MsgSessionEntity();
            entity.targetId = targetId;
            entity.type = type;
            entity.state = cursor.getInt(0);
            return entity;
        } finally {
            cursor.close();
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "msg_session.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key allows one row per target and type, so query only needs
            // the first row.
            db.execSQL("CREATE TABLE " + TABLE + " (target_id INTEGER, type INTEGER, state INTEGER, PRIMARY KEY (target_id, type))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
