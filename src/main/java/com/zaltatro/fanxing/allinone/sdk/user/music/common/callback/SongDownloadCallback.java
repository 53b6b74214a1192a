package com.zaltatro.fanxing.allinone.sdk.user.music.common.callback;

/**
 * Listens to the song download of a song list.
 */
public interface SongDownloadCallback {
}
