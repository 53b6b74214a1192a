package com.zaltatro.fanxing.allinone.sdk.user.music.contract;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;

/**
 * Downloading a star's song in the music app; a paid song sold in an album reports the album.
 */
public interface SongDownloadContract {
    /** The album a paid song is sold in. */
    interface AlbumDetailCallback {
        void onAlbumDetailLoaded(AlbumDetailEntity detail);
    }

    /** Who follows the downloads. */
    interface Listener {
    }

    void downloadSong(FxSong song, long kugouId);

    void setListener(Listener listener);

    void release();
}
