/*
 * Fetches album details with a GET request and hands the parsed list to an AlbumDetailCallback.
 * The constructor sets the GET method and the ret-request flag once; loadAlbumDetails adds the
 * albumIds parameter, reads the endpoint from ConfigManager under ALBUM_DETAIL_URL, and passes a
 * ListCallback that parses the body as a list of AlbumDetailEntity. A null listener lets the
 * request run without reporting anything.
 */
package com.zaltatro.fanxing.allinone.user.music.album.protocol;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.sdk.user.music.callback.AlbumDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.config.FxConfigKey;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ListCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 专辑详情
 */
public class AlbumDetailRequest extends BaseProtocol {

    public AlbumDetailRequest(Context context) {
        super(context);
        setGetMethod(true);
        setIsRetRequest(true);
    }

    public void loadAlbumDetails(long albumIds, final AlbumDetailCallback listener) {
        // Despite the plural key, a single long id is sent.
        put("albumIds", albumIds);

        // The anonymous TypeToken subclass keeps the generic List<AlbumDetailEntity> type at
        // runtime; a plain class literal would lose the element type.
        Type pojoType = new TypeToken<List<AlbumDetailEntity>>() {
        }.getType();

        String url = ConfigManager.getInstance().getString(FxConfigKey.ALBUM_DETAIL_URL);
        super.request(FxConfigKey.ALBUM_DETAIL_URL, url, new ListCallback<AlbumDetailEntity>(AlbumDetailEntity.class, pojoType) {
            @Override
            public void onSuccess(List<AlbumDetailEntity> list) {
                if (listener != null) {
                    listener.onSuccess(list);
                }
            }

            @Override
            public void fail(final int errorCode, final String errorMsg, final StreamError error) {
                // The StreamError is dropped here; only the code and message reach the listener.
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
