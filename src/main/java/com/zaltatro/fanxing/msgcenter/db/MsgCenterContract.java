/*
 * Serves the sender_info table of MsgCenterDb through a ContentProvider: each query, insert,
 * update and delete passes its arguments straight to that table, whatever path the uri names.
 * onCreate opens nothing, so the first call opens the database, and getType reports no MIME type.
 */
package com.zaltatro.fanxing.msgcenter.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The sender-info provider of the message center over MsgCenterDb's sender_info table.
 */
public class MsgCenterContract extends ContentProvider {
    public static final String AUTHORITY = "com.zaltatro.fanxing2.msgcenter";
    /**
     * Sits under AUTHORITY. The provider reads the uri only in insert, where it appends the new
     * id.
     */
    public static final Uri SENDER_INFO_URI = Uri.parse("content://" + AUTHORITY + "/sender_info");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return MsgCenterDb.get().query("sender_info", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = MsgCenterDb.get().insert("sender_info", null, values);
        // insert gives -1 on failure, which is returned as null. uid is INTEGER PRIMARY KEY and so
        // is the row id, which is appended to the caller's uri.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return MsgCenterDb.get().delete("sender_info", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return MsgCenterDb.get().update("sender_info", values, selection, selectionArgs);
    }
}
