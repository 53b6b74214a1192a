/*
 * Sends a gift for an album through a GET request and reports the raw string response to an
 * AlbumGiftCallback. The constructor enables SSA; sendAlbumGift puts the parameters, sets the GET
 * and ret-request flags, reads the endpoint under ALBUM_GIFT_URL from ConfigManager and issues the
 * call.
 */
package com.zaltatro.fanxing.allinone.user.music.album.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.sdk.user.music.callback.AlbumGiftCallback;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.config.FxConfigKey;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ObjectCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/**
 * 专辑送礼
 */
public class AlbumGiftRequest extends BaseProtocol {

    public AlbumGiftRequest(Context context) {
        super(context);
        setEnableSSA(true);
    }

    public void sendAlbumGift(String albumId, long userId, long giftNum, int giftCombo, long giftKidIfNeeded, final AlbumGiftCallback listener) {
        put("albumId", albumId);
        // toUserId and kidIfNeeded are sent only for positive values, so userId 0 or a negative
        // value leaves toUserId out of the query.
        if (userId > 0) {
            put("toUserId", userId);
        }
        if (giftKidIfNeeded > 0) {
            put("kidIfNeeded", giftKidIfNeeded);
        }
        put("giftNum", giftNum);
        put("giftCombo", giftCombo);
        // The sender id is read from GlobalUser at send time rather than passed in.
        put("kugouId", GlobalUser.getKugouId());
        // The current time in milliseconds is added on each send, so repeated sends with the same
        // gift carry different t values.
        put("t", System.currentTimeMillis());

        setGetMethod(true);
        setIsRetRequest(true);

        String url = ConfigManager.getInstance().getString(FxConfigKey.ALBUM_GIFT_URL);
        super.request(FxConfigKey.ALBUM_GIFT_URL, url, new ObjectCallback<String>(String.class) {
            @Override
            public void success(Object response, long responseTimestamp) {
                // The response is cast to String, matching the type given to the ObjectCallback.
                onGiftSent((String) response, responseTimestamp);
            }

            public void onGiftSent(String response, long responseTimestamp) {
                if (listener != null) {
                    // The result flag is always true here; failures arrive only through onFail,
                    // which keeps the StreamError.
                    listener.onResult(true, response);
                }
            }

            @Override
            public void fail(final int errorCode, final String errorMsg, final StreamError error) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg, error);
                }
            }
        });
    }
}
