/*
 * Fetches one user's album photos with a single GET whose only query parameter is kugouId.
 * HttpRequest parses the reply into FxUserAlbumDetailEntity and delivers it to the callback.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.protocol;

import com.zaltatro.fanxing.allinone.network.HttpRequest;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxUserAlbumDetailEntity;

import java.util.Collections;

/**
 * The photos of a user's space album.
 */
public class AlbumApi {
    private static final String URL = "https://api.example/fxservice/userspace/album";

    public void load(long kugouId, HttpRequest.HttpCallback<FxUserAlbumDetailEntity> callback) {
        HttpRequest.get(URL, Collections.singletonMap("kugouId", kugouId), FxUserAlbumDetailEntity.class, callback);
    }
}
