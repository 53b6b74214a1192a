/*
 * Reads and writes sender rows through the application ContentResolver at
 * MsgCenterContract.SENDER_INFO_URI. SenderInfo fields map to the columns uid, richlevel,
 * startlevel, nickname and logo; toContentValues writes these names and readAll reads them, so the
 * two must stay in step. Each public method catches provider exceptions, logs them, and reports
 * failure as null or -1 instead of throwing. saveIfAbsent works like a replace by combining
 * insert2 and deleteByUid.
 */
package com.zaltatro.fanxing.msgcenter;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterContract;

import java.util.ArrayList;
import java.util.List;

public class SenderInfoDao {


    /**
     * Selects on uid with a bound argument and returns the first row mapped to SenderInfo. It
     * returns null when nothing matches or the query throws.
     */
    public static SenderInfo queryByUid(long kugouId) {
        String selection = "uid = ?";
        String[] selectionArgs = new String[] { String.valueOf(kugouId)};
        SenderInfo info = null;
        Cursor cursor = null;
        try {
            cursor = KGCommonApplication.getContext().getContentResolver().query(MsgCenterContract.SENDER_INFO_URI, null, selection, selectionArgs, null);
            List<SenderInfo> list = readAll(cursor);
            if (list != null && !list.isEmpty())
                info = list.get(0);

        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            // The cursor is closed here even when readAll never ran because query threw.
            if (cursor != null)
                cursor.close();
        }
        return info;
    }

    // Inserts the sender; if that fails, deletes the stored row for the uid and inserts again.
    public static int saveIfAbsent(SenderInfo info) {
        // If the insert fails, the stored rows for the uid are deleted and the insert is tried
        // once more. A non-positive uid makes deleteByUid return -1, so there is no retry and -1
        // comes back. The retry also happens only when at least one row was actually deleted.
        long newId = insert2(info);
        if (newId <= 0) {
            if (deleteByUid(info.kugouId) > 0) {
                newId = insert2(info);
            }
        }
        // The narrowing cast keeps only the low 32 bits of the row id.
        return (int) newId;
    }

    public static long insert2(SenderInfo info) {
        if (info == null) {
            return -1l;
        }
        ContentValues value = toContentValues(info);
        try {
            Uri uri = KGCommonApplication.getContext().getContentResolver().insert(MsgCenterContract.SENDER_INFO_URI, value);
            if (uri != null) {
                // The row id is parsed from the last path segment of the URI that the provider
                // returns.
                return ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // Reached for a null URI and after a caught exception.
        return -1l;

    }

    public static int deleteByUid(long uid) {
        // A non-positive uid returns -1 without calling the provider, which callers treat the same
        // as a failed delete.
        if (uid <= 0)
            return -1;
        String where = "uid = ? ";
        String[] selectionArgs = new String[] { String.valueOf(uid)};

        try {
            return KGCommonApplication.getContext().getContentResolver().delete(MsgCenterContract.SENDER_INFO_URI, where, selectionArgs);
        } catch (Exception e) {
            LogUtil.e(e);
            return -1;

        }
    }

    public static int insertAll(List<SenderInfo> list) {
        // A null or empty list returns -1 without touching the provider.
        if (list == null || list.isEmpty())
            return -1;

        int size = list.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            SenderInfo senderInfo = list.get(i);
            values[i] = toContentValues(senderInfo);
        }

        try {
            // Returns the count that bulkInsert reports for the single batched call.
            return KGCommonApplication.getContext().getContentResolver().bulkInsert(MsgCenterContract.SENDER_INFO_URI, values);
        } catch (Exception e) {
            LogUtil.e(e);
            return -1;

        }

    }

    private static List<SenderInfo> readAll(Cursor cursor) {
        List<SenderInfo> list = new ArrayList<>();
        try {
            if (cursor != null) {
                // If a column lookup throws partway through, the loop stops and the rows already
                // read are still returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SenderInfo info = new SenderInfo();
                    int index = cursor.getColumnIndexOrThrow("uid");
                    info.kugouId = cursor.getLong(index);
                    index = cursor.getColumnIndexOrThrow("richlevel");
                    info.richLevel = cursor.getInt(index);
                    index = cursor.getColumnIndexOrThrow("startlevel");
                    info.starLevel = cursor.getInt(index);
                    index = cursor.getColumnIndexOrThrow("nickname");
                    info.nickName = cursor.getString(index);
                    index = cursor.getColumnIndexOrThrow("logo");
                    info.userLogo = cursor.getString(index);
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is always closed here, so callers must not reuse it after passing it in.
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    private static ContentValues toContentValues(SenderInfo info) {
        ContentValues value = new ContentValues();
        value.put("uid", info.kugouId);
        value.put("richlevel", info.richLevel);
        value.put("startlevel", info.starLevel);
        value.put("nickname", info.nickName);
        value.put("logo", info.userLogo);
        return value;
    }
}
