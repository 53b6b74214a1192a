/*
 * Loads one page of a user's albums by kugouId with a GET request and delivers an AlbumListEntity.
 * The ObjectCallback overload sends the request and forwards success and failure; the JsonCallback
 * overload first checks network availability, fails at once with NO_NETWORK when there is none,
 * and otherwise wraps its callback in an ObjectCallback and delegates to the first overload.
 */
package com.zaltatro.fanxing.allinone.user.music.album.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumListEntity;
import com.zaltatro.fanxing.config.FxConfigKey;
import com.zaltatro.fanxing.core.common.utils.NetworkUtil;
import com.zaltatro.fanxing.pro.callback.JsonCallback;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ObjectCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/**
 * 个人专辑列表
 */
public class AlbumListRequest extends BaseProtocol {

    public AlbumListRequest(Context context) {
        super(context);
    }

    /**
     * callback must not be null: both the success and failure paths call it without a check.
     */
    public void loadAlbums(long kugouId, int page, int pageSize, final ObjectCallback<AlbumListEntity> callback) {
        put("kugouId", kugouId);
        put("page", page);
        put("pageSize", pageSize);

        setGetMethod(true);

        String url = ConfigManager.getInstance().getString(FxConfigKey.ALBUM_LIST_URL);
        // The endpoint comes from ConfigManager under ALBUM_LIST_URL, with no fallback address
        // when the value is empty.
        super.request(FxConfigKey.ALBUM_LIST_URL, url, new ObjectCallback<AlbumListEntity>(AlbumListEntity.class) {
            @Override
            public void success(Object response, long responseTimestamp) {
                // The parsed body is cast to AlbumListEntity and passed on with the response
                // timestamp unchanged.
                onAlbumList((AlbumListEntity) response, responseTimestamp);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError error) {
                callback.fail(errorCode, errorMsg, error);
            }

            public void onAlbumList(AlbumListEntity entity, long responseTimestamp) {
                callback.success(entity, responseTimestamp);
            }
        });
    }

    /** The same load for a JsonCallback, which takes the album list as its type; none without network. */
    public void loadAlbums(long kugouId, int page, int pageSize, final JsonCallback<AlbumListEntity> callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Fails synchronously with NETWORK_ERROR before any parameter is put, so no request is
            // sent.
            callback.fail(NetworkUtil.NO_NETWORK, NetworkUtil.NO_NETWORK_MSG, StreamError.NETWORK_ERROR);
            return;
        }
        // Wrapping the JsonCallback lets both overloads share one request path; the network check
        // happens only in this overload.
        loadAlbums(kugouId, page, pageSize, new ObjectCallback<AlbumListEntity>(AlbumListEntity.class) {
            @Override
            public void success(Object response, long responseTimestamp) {
                callback.success((AlbumListEntity) response, responseTimestamp);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError error) {
                callback.fail(errorCode, errorMsg, error);
            }
        });
    }
}
