package com.zaltatro.fanxing.modul.playlist;

/** Stand-in: an activity that runs the older list autoplay (see PlaylistClient). */
public interface PlayListHost {
    PlayListController getPlayListController();
}
