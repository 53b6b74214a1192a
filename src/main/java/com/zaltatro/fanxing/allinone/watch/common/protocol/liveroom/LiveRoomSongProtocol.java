/*
 * Posts the given room ids and a source value to the endpoint configured under ROOM_SONGS, and
 * passes the reply to the callback as a list of ISong.
 */
package com.zaltatro.fanxing.allinone.watch.common.protocol.liveroom;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.watch.category.entity.ISong;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

import java.util.Collection;

/** Requests the songs being sung now in the given rooms. */
public class LiveRoomSongProtocol {
    private static final ConfigKey ROOM_SONGS = ConfigKey.api("fx.room_songs");

    public LiveRoomSongProtocol(Context context) {
    }

    public void requestSongs(Collection<Long> roomIds, int source, ListCallback<ISong> callback) {
        FxHttpClient.newRequest().configKey(ROOM_SONGS).usePost()
                .param("roomIds", TextUtils.join(",", roomIds)).param("source", source).execute(callback);
    }
}
