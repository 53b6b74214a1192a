/*
 * Search delegate that couples the result list to a shared playlist player taken from the host
 * activity. attachView binds the list to the controller and registers this object as the adapter's
 * listener, which makes onListChanged fire. New searches, recommended rooms and list changes then
 * stop, start or refresh playback. Each stop, start and refresh is guarded by
 * isActiveClient(this), so it acts only while this delegate is the controller's active client.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.modul.playlist.PlaylistClient;
import com.zaltatro.fanxing.modul.playlist.PlaylistController;
import com.zaltatro.fanxing.modul.playlist.PlaylistHost;

import java.util.List;

public abstract class PlaylistSearchViewHolder extends SearchLiveDelegate implements PlaylistClient, SearchResultAdapter.SearchResultListener {

    private PlaylistController playlistController;

    public PlaylistSearchViewHolder(Activity activity, int searchType, int delegateType, boolean useAdjustedFill) {
        super(activity, searchType, delegateType, useAdjustedFill);
        // Without a PlaylistHost activity the controller stays null, every playlist step below is
        // skipped and isPlayingRoom returns false.
        if (activity instanceof PlaylistHost) {
            playlistController = ((PlaylistHost) activity).getPlaylistController();
        }
    }

    @Override
    public void attachView(View targetView) {
        super.attachView(targetView);
        if (recyclerView != null && playlistController != null) {
            playlistController.bindRecyclerView(recyclerView);
        }
        if (adapter != null) {
            adapter.setListener(this);
        }
    }

    @Override
    public void doSearch(final String keyword) {

        // Stops current playback before the old results are replaced by the new search.
        if (playlistController != null && playlistController.isActiveClient(this)) {
            playlistController.stop();
        }

        super.doSearch(keyword);
    }

    @Override
    public void showRecommendRooms(List<CategoryAnchorInfo> list) {
        super.showRecommendRooms(list);

        if (recyclerView != null) {
            // Posted so playback starts on a later main-thread message, after the list has taken
            // the new rooms.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playlistController != null && playlistController.isActiveClient(PlaylistSearchViewHolder.this)) {
                        playlistController.start();
                    }
                }
            });
        }

    }

    @Override
    public void onListChanged() {
        if (adapter != null && adapter.hasContent() && recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (playlistController != null && playlistController.isActiveClient(PlaylistSearchViewHolder.this)) {
                        // An emptied room list stops playback; otherwise the controller refreshes
                        // against the updated list.
                        if (adapter != null && adapter.isRoomListEmpty()) {
                            playlistController.stop();
                        } else {
                            playlistController.refresh();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isPlayingRoom(long roomId) {
        if (playlistController != null) {
            return playlistController.isPlaying(roomId);
        }
        return false;
    }
}
