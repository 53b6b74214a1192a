package com.zaltatro.fanxing.modul.playlist;

import android.support.v7.widget.RecyclerView;

/** Stand-in for the list autoplay module's controller (see PlaylistClient). */
public interface PlaylistController {
    void bindRecyclerView(RecyclerView recyclerView);

    boolean isActiveClient(PlaylistClient client);

    boolean isPlaying(long roomId);

    void start();

    void stop();

    void refresh();
}
