package com.zaltatro.fanxing.modul.playlist;

/** Stand-in for the older autoplay controller of horizontal room lists (see PlaylistClient). */
public interface PlayListController {
    boolean isInPlayList(long roomId);
}
