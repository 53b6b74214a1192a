/*
 * Loads a page of private albums for a consumer id with a GET request that carries user identity
 * headers, and forwards the parsed PrivateAlbumResultBean. loadPrivateAlbums puts the query
 * parameters, builds the headers from GlobalUser and AppConfig at call time, and reads the
 * endpoint from ConfigManager under PRIVATE_ALBUM_LIST_URL.
 */
package com.zaltatro.fanxing.allinone.user.music.album.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.constant.AppConfig;
import com.zaltatro.fanxing.allinone.user.music.album.entity.PrivateAlbumResultBean;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.config.FxConfigKey;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ObjectCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 定制专辑
 */
public class PrivateAlbumRequest extends BaseProtocol {

    public PrivateAlbumRequest(Context context) {
        super(context);
    }

    public void loadPrivateAlbums(long consumerId, int page, int size, ObjectCallback<PrivateAlbumResultBean> callback) {
        put("consumer", consumerId);
        put("page", page);
        put("size", size);
        // aversion and sum are fixed at 4 and 1 on every call.
        put("aversion", 4);
        put("sum", 1);
        // Headers are built on each call, so a change in the signed-in user or token shows up in
        // the next request.
        setHeader(buildHeaders());
        setIsRetRequest(true);
        setGetMethod(true);

        String url = ConfigManager.getInstance().getString(FxConfigKey.PRIVATE_ALBUM_LIST_URL);
        super.request(FxConfigKey.PRIVATE_ALBUM_LIST_URL, url, new ObjectCallback<PrivateAlbumResultBean>(PrivateAlbumResultBean.class) {
            @Override
            public void success(Object response, long responseTimestamp) {
                onPrivateAlbums((PrivateAlbumResultBean) response, responseTimestamp);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError error) {
                // callback is used without a null check on both paths, so it must be non-null.
                callback.fail(errorCode, errorMsg, error);
            }

            public void onPrivateAlbums(PrivateAlbumResultBean bean, long responseTimestamp) {
                callback.success(bean, responseTimestamp);
            }
        });
    }

    /**
     * Returns kgid, appid and token headers; the two ids are converted to strings, while the token
     * is passed as GlobalUser returns it.
     */
    public Header[] buildHeaders() {
        Header[] headers = new Header[]{
                new BasicHeader("kgid", String.valueOf(GlobalUser.getKugouId())),
                new BasicHeader("appid", String.valueOf(AppConfig.APP_ID)),
                new BasicHeader("token", GlobalUser.getToken())
        };
        return headers;
    }
}
