/*
 * Loads one page of a star's songs. Both public entry points pass straight to send, which first
 * checks the network: with none, the callback's fail gets NetworkUtil's no-network code and
 * message and nothing is sent. Otherwise the star id, page, page size and a published-only flag
 * are put as GET parameters and sent to the fixed URL, with no config key.
 */
package com.zaltatro.fanxing.allinone.user.music.song.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.utils.NetworkUtil;
import com.zaltatro.fanxing.pro.network.BaseRequest;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/**
 * One page of a star's songs, by the star's kugouId.
 */
public class SongListRequest extends BaseRequest {
    private static final String URL = "https://api.example/fxservice/music/songList";

    public SongListRequest(Context context) {
        super(context);
    }

    public void loadSongs(long kugouId, int page, int pageSize, boolean onlyPublished, ResponseHandler<?> callback) {
        send(kugouId, page, pageSize, onlyPublished, callback);
    }

    public void requestSongList(long kugouId, int page, int pageSize, boolean onlyPublished, ResponseHandler<?> callback) {
        send(kugouId, page, pageSize, onlyPublished, callback);
    }

    private void send(long kugouId, int page, int pageSize, boolean onlyPublished, ResponseHandler<?> callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.fail(NetworkUtil.NO_NETWORK, NetworkUtil.NO_NETWORK_MSG, StreamError.NETWORK_ERROR);
            return;
        }
        put("kugouId", kugouId);
        put("page", page);
        put("pageSize", pageSize);
        // The flag travels as a number: true becomes 1, false 0.
        put("onlyPublished", onlyPublished ? 1 : 0);
        setGetMethod(true);
        request(null, URL, callback);
    }
}
