package com.zaltatro.fanxing.allinone.sdk.user.music.common.callback;

import com.zaltatro.fanxing.allinone.sdk.user.music.contract.SongDownloadContract;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;

/**
 * Gets the album a paid song is sold in.
 */
public interface AlbumDetailCallback extends SongDownloadContract.AlbumDetailCallback {
    void onAlbumDetailLoaded(AlbumDetailEntity detail);
}
