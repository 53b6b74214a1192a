package com.zaltatro.fanxing.allinone.sdk.user.music.contract;

import com.zaltatro.fanxing.allinone.sdk.user.music.callback.AlbumDetailCallback;

/**
 * The album details of a song to download (the callback of the album detail request).
 */
public interface AlbumListCallback extends AlbumDetailCallback {
}
