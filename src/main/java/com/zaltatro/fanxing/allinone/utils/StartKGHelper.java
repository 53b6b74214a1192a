package com.zaltatro.fanxing.allinone.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Plays a song in the external music app: the intent (action ACTION_PLAY with the song's hash, ids
 * and name, and the room it was chosen from) goes to whichever app answers it. Returns whether one
 * did.
 */
public class StartKGHelper {
    public static final String ACTION_PLAY = "com.zaltatro.android.music.action.PLAY_SONG";

    /** The download parameters of a song in its qualities, as the download request returns them. */
    public static class DownloadParamVo {
        public long albumId;
        public String albumName;
        public String singer;
        public String songName;
        public String hashValue;
        public String hashHigh;
        public String hashLossless;
        public long sizeSmooth;
        public long sizeStandard;
        public long sizeHigh;
        public long sizeLossless;
    }

    public static Intent playIntent(String hash, String mixSongId, String audioId, String displayName) {
        Intent intent = new Intent(ACTION_PLAY);
        intent.putExtra("hash", hash);
        intent.putExtra("mixSongId", mixSongId);
        intent.putExtra("audioId", audioId);
        intent.putExtra("displayName", displayName);
        return intent;
    }

    public static boolean startPlay(Activity activity, String hash, String mixSongId, String audioId, String displayName) {
        return start(activity, playIntent(hash, mixSongId, audioId, displayName));
    }

    public static boolean startPlayInRoom(Activity activity, String hash, String mixSongId, String audioId,
            String displayName, long sourceId, long userId, long roomId) {
        Intent intent = playIntent(hash, mixSongId, audioId, displayName);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("userId", userId);
        intent.putExtra("roomId", roomId);
        return start(activity, intent);
    }

    public static boolean startPlay(Activity activity, String hash, long albumId, String displayName, String mixSongId,
            long roomId, long kugouId, long userId) {
        Intent intent = playIntent(hash, mixSongId, null, displayName);
        intent.putExtra("albumId", albumId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("kugouId", kugouId);
        intent.putExtra("userId", userId);
        return start(activity, intent);
    }

    private static boolean start(Activity activity, Intent intent) {
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
