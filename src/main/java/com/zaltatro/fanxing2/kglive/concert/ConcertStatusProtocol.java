/*
 * Sends a GET request to the CONCERT_STATUS URL with a list of concert ids and hands the decoded
 * JSON object to the callback as a map from string keys to flags. The kugouId, the id list and GET
 * mode are all set on this instance before request is called.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.LogHelper;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConcertStatusProtocol extends BaseProtocol {
    public ConcertStatusProtocol(Context mContext) {
        super(mContext);
    }

    public void fetch(long kugouId, List<Long> concertIds, final ProtocolCallback<Map<String, Boolean>> callback) {
        if (kugouId > 0) {
            put("kugouId", kugouId);
        }
        // The whole list goes under one key, and the encoding is left to putList.
        putList("concertIds", concertIds);
        setGetMethod(true);
        super.request(FxConfigKeys.CONCERT_STATUS, ConfigManager.getInstance().getConfig(FxConfigKeys.CONCERT_STATUS), new ResponseHandler<String>(String.class) {

            @Override
            public void success(String r, long spendTime) {
                parseResponse(r, spendTime);
            }

            private void parseResponse(String r, long spendTime) {
                // The map starts empty, so the callback gets an empty map rather than null when
                // the body is empty or parsing throws.
                Map<String, Boolean> map = new HashMap<String, Boolean>();
                try {
                    if (callback != null && !TextUtils.isEmpty(r)) {
                        Gson gson = new Gson();
                        // The map is decoded as a raw HashMap, so values keep Gson's default
                        // types. For example, JSON true becomes a Boolean.
                        map = gson.fromJson(r, HashMap.class);
                    }
                } catch (Exception e) {
                    LogHelper.printException(e);
                }

                // success is sent for every reply that reaches this handler, whatever was parsed.
                if (callback != null) {
                    callback.success(map);
                }
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError errStream) {
                // Failures are forwarded unchanged.
                if (callback != null) {
                    callback.fail(errCode, errMsg, errStream);
                }
            }

            ;
        });
    }
}
