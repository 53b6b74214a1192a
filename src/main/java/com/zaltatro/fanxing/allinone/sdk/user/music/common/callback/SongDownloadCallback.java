package com.zaltatro.fanxing.allinone.sdk.user.music.common.callback;

import com.zaltatro.fanxing.allinone.sdk.user.music.contract.SongDownloadContract;

/**
 * Listens to the song download of a song list.
 */
public interface SongDownloadCallback extends SongDownloadContract.Listener {
}
