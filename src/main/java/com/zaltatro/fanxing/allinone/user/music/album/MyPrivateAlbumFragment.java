package com.zaltatro.fanxing.allinone.user.music.album;

/** The signed-in user's own album list: PrivateAlbumFragment showing own albums. */
public class MyPrivateAlbumFragment extends PrivateAlbumFragment {
    public MyPrivateAlbumFragment() {
        setOwnAlbum(true);
    }
}
