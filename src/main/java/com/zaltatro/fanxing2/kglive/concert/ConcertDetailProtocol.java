/*
 * Requests the detail of one concert by id from the URL configured under CONCERT_DETAIL and fills
 * a KugouLiveConcert from the JSON reply. The concertId parameter is put before request is issued.
 * The anonymous handler reports back through the caller's ProtocolCallback, and a null callback
 * means the reply is only logged.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.LogHelper;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.JsonUtil;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcertDetailProtocol extends BaseProtocol {

    public ConcertDetailProtocol(Context mContext) {
        super(mContext);
    }

    public void fetch(long concertId, final ProtocolCallback<KugouLiveConcert> callback) {
        // concertId is always sent, even when it is 0 or negative.
        put("concertId", concertId);
        super.request(FxConfigKeys.CONCERT_DETAIL, ConfigManager.getInstance().getConfig(FxConfigKeys.CONCERT_DETAIL), new ResponseHandler<String>(String.class) {

            @Override
            public void success(String r, long spendTime) {
                parseResponse(r, spendTime);
            }

            private void parseResponse(String r, long spendTime) {
                LogUtil.debug("KugouLiveGetMvListProtocol", "KugouLiveGetMvListProtocol success->" + r);
                if (callback != null) {
                    KugouLiveConcert entity = new KugouLiveConcert();
                    // The fields are filled in order. If the body is not a JSON object, the
                    // constructor throws and the catch only logs, so the callback still gets an
                    // entity left at its default values. Fields set before a throw keep their
                    // values.
                    try {
                        JSONObject json = new JSONObject(r);
                        entity.concertId = JsonUtil.getLong(json, "concertId");
                        entity.coverImg = json.optString("coverUrl");
                        // The opt reads fall back to 0 when a key is missing. For example, a reply
                        // without starNum or vipSwitch leaves both at 0.
                        entity.starNum = JsonUtil.optLong(json, "starNum", 0L);
                        entity.startTime = JsonUtil.optLong(json, "startTime", 0L);
                        entity.summaryContent = json.optString("summaryContent");
                        entity.vipSwitch = json.optInt("vipSwitch", 0);
                    } catch (JSONException e) {
                        LogHelper.printException(e);
                    }

                    // success is called on parse failure too, so a broken body reaches the caller
                    // as an entity with default values, not as a fail call.
                    callback.success(entity);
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
