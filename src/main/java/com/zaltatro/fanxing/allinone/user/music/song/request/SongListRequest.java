/*
 * Builds a GET for a page of a user's songs and hands it, with the callback, to RawRequest; the
 * Context given to the constructor is not kept.
 */
package com.zaltatro.fanxing.allinone.user.music.song.request;

import android.content.Context;

import com.zaltatro.fanxing.pro.protocol.RawCallback;
import com.zaltatro.fanxing.pro.protocol.RawRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page of a user's songs, of one album and matching a keyword when given. */
public class SongListRequest {
    private static final String URL = "https://api.example/fx/user/song_list";

    public SongListRequest(Context context) {
    }

    public void load(long userId, String albumId, String keyword, int page, RawCallback callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        // A null album id or keyword goes out as an empty string, so every request carries all
        // four parameters, in insertion order.
        params.put("albumId", albumId == null ? "" : albumId);
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("page", page);
        RawRequest.get(URL, params, callback);
    }
}
