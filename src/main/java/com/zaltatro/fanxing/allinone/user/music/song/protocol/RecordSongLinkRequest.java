/*
 * Fetches the playing link of a star's recorded song: the song hash and the star's kugou id go out
 * as parameters to the endpoint named by RECORD_SONG_LINK, and the reply reaches the given
 * callback.
 */
package com.zaltatro.fanxing.allinone.user.music.song.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.user.music.song.entity.RecordSongLinkEntity;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;

/**
 * Asks for the file link of a star's recorded song; the reply is a RecordSongLinkEntity.
 */
public class RecordSongLinkRequest extends BaseProtocol {
    public static final ConfigKey RECORD_SONG_LINK = ConfigKey.api("fx.song.record_link");

    public RecordSongLinkRequest(Context context) {
        super(context);
    }

    public void request(String hash, long starKugouId, ProtocolCallback<RecordSongLinkEntity> callback) {
        put("hash", hash);
        put("starKugouId", starKugouId);
        // Set before request so the parameters travel as a GET query.
        setGetMethod(true);
        request(RECORD_SONG_LINK, null, callback);
    }
}
