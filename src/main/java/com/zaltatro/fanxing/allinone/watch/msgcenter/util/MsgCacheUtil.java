package com.zaltatro.fanxing.allinone.watch.msgcenter.util;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Conversation tags, request ids and the media folders of the message center.
 */
public class MsgCacheUtil {
    private static final AtomicLong SEQ = new AtomicLong();

    /** One tag per pair of users, the same from either side: "fxchat:<low>_<high>". */
    public static String createMsgTag(long sourceId, long targetId) {
        return "fxchat:" + Math.min(sourceId, targetId) + "_" + Math.max(sourceId, targetId);
    }

    public static String createRequestId(long myuid, long targetId) {
        return myuid + "_" + targetId + "_" + currentTime() + "_" + SEQ.incrementAndGet();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String getMediaDir(long myuid, String sessionKey) {
        File dir = new File(KGCommonApplication.getContext().getFilesDir(), "msgcenter/" + myuid + "/" + sessionKey);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getMediaCacheDir(long myuid, String tag) {
        return getMediaDir(myuid, MsgDbHelper.getSessionKey(tag));
    }
}
