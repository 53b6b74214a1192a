/*
 * Asks for a song's play source. request puts each argument as a parameter on this BaseProtocol
 * and switches it to GET. It then sends the request with SONG_SOURCE as its config key and hands
 * the SongSourceEntity reply to the callback.
 */
package com.zaltatro.fanxing.allinone.watch.dynamcis;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.SongSourceEntity;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;

/**
 * Asks where a song plays from; the reply is a SongSourceEntity.
 */
public class SongSourceRequest extends BaseProtocol {
    /**
     * The key under which the request's address is looked up.
     */
    public static final ConfigKey SONG_SOURCE = ConfigKey.api("fx.song.play_source");

    public SongSourceRequest(Context context) {
        super(context);
    }

    public void request(String hash, String songName, int newPayType, long userId, int auditStatus, int source,
                        ProtocolCallback<SongSourceEntity> callback) {
        put("hash", hash);
        put("songName", songName);
        put("newPayType", newPayType);
        put("userId", userId);
        put("auditStatus", auditStatus);
        put("source", source);
        // This is set before the request is sent, so the call goes out as GET.
        setGetMethod(true);
        request(SONG_SOURCE, null, callback);
    }
}
