package com.zaltatro.fanxing.modul.playlist;

/** Stand-in: an activity that runs list autoplay (see PlaylistClient). */
public interface PlaylistHost {
    PlaylistController getPlaylistController();
}
