package com.zaltatro.fanxing.allinone.user.music.song.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;

/**
 * What the music app needs to download a song of a star's room: the song's hashes and sizes.
 */
public class DownloadParamRequest extends BaseProtocol {
    private static final ConfigKey DOWNLOAD_PARAMS = ConfigKey.api("fx.song.download_params");

    public DownloadParamRequest(Context context) {
        super(context);
    }

    public void fetch(long roomId, String songName, String hash, int source, ResponseHandler<?> callback) {
        put("roomId", roomId);
        put("songName", songName);
        put("hash", hash);
        put("source", source);
        setGetMethod(true);
        request(DOWNLOAD_PARAMS, null, callback);
    }
}
