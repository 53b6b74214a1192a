/*
 * Fetches the MV list for one concert from the CONCERT_MV_LIST URL and maps the JSON array reply
 * onto KugouLiveMvListEntity through Gson. The concertId parameter is put first. Then request is
 * called with a handler that forwards failures to the caller's callback unchanged.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.kglive.entity.KugouLiveMvListEntity;

public class ConcertMvListProtocol extends BaseProtocol {
    public ConcertMvListProtocol(Context mContext) {
        super(mContext);
    }

    public void fetch(long concertId, final ProtocolCallback<KugouLiveMvListEntity> callback) {
        // concertId is always sent, whatever its value.
        put("concertId", concertId);
        super.request(FxConfigKeys.CONCERT_MV_LIST, ConfigManager.getInstance().getConfig(FxConfigKeys.CONCERT_MV_LIST), new ResponseHandler<String>(String.class) {

            @Override
            public void success(String r, long spendTime) {
                parseResponse(r, spendTime);
            }

            private void parseResponse(String r, long spendTime) {
                LogUtil.debug("KugouLiveGetMvListProtocol", "KugouLiveGetMvListProtocol success->" + r);
                // A body that Gson cannot parse reports success with null. An empty body reports
                // success with null.
                if (callback != null && !TextUtils.isEmpty(r)) {
                    // The array body is wrapped as a list field, so [a,b] becomes {"list":[a,b]}
                    // and Gson can bind it to an object.
                    String json = "{\"list\":" + r + "}";
                    Gson gson = new Gson();
                    KugouLiveMvListEntity entity;
                    try {
                        entity = gson.fromJson(json, KugouLiveMvListEntity.class);
                    } catch (JsonParseException e) {
                        entity = null;
                    }
                    callback.success(entity);
                } else if (callback != null) {
                    callback.success(null);
                }
            }

            ;

            @Override
            public void fail(int errCode, String errMsg, StreamError errStream) {
                if (callback != null) {
                    callback.fail(errCode, errMsg, errStream);
                }
            }
        });
    }
}
