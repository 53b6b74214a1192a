/*
 * Builds file names in one conversation's media cache directory, chosen by the tag of the user and
 * partner, with the current time in milliseconds in each name.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;

/** Where a conversation's recorded voice and video thumbnails are written. */
public class MsgFilePathHelper {
    public static String getVoicePath(long myuid, long targetId) {
        return dir(myuid, targetId) + "voice_" + System.currentTimeMillis() + ".amr";
    }

    public static String getVideoThumbPath(long myuid, long targetId, String suffix) {
        // suffix goes right before .jpg, so "_1" gives thumb_<millis>_1.jpg; calls in the same
        // millisecond with the same suffix give the same name.
        return dir(myuid, targetId) + "thumb_" + System.currentTimeMillis() + suffix + ".jpg";
    }

    private static String dir(long myuid, long targetId) {
        return MsgCacheUtil.getMediaCacheDir(myuid, MsgCacheUtil.createMsgTag(myuid, targetId));
    }
}
