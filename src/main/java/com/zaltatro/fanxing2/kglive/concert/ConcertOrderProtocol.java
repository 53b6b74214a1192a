/*
 * Sends an order request for one concert to the CONCERT_ORDER URL and passes the server's Integer
 * reply straight to the callback. The handler is typed to Integer, so the body is converted inside
 * ResponseHandler, not in this class.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

public class ConcertOrderProtocol extends BaseProtocol {
    public ConcertOrderProtocol(Context mContext) {
        super(mContext);
    }

    /**
     * @param concertId 演唱会Id
     */
    public void fetch(long kugouId, final ProtocolCallback<Integer> callback, long concertId, int type) {
        // kugouId is sent only when it is positive. concertId and type are always sent.
        if (kugouId > 0) {
            put("kugouId", kugouId);
        }
        put("concertId", concertId);
        // phoneNum is always the string "0", and no number is taken from the caller.
        put("phoneNum", "0");
        put("type", type);
        super.request(FxConfigKeys.CONCERT_ORDER, ConfigManager.getInstance().getConfig(FxConfigKeys.CONCERT_ORDER), new ResponseHandler<Integer>(Integer.class) {

            @Override
            public void success(Integer r, long spendTime) {
                parseResponse(r, spendTime);
            }

            private void parseResponse(Integer r, long spendTime) {
                // r is forwarded exactly as ResponseHandler produced it, with no null check.
                if (callback != null) {
                    callback.success(r);
                }
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError errStream) {
                if (callback != null) {
                    callback.fail(errCode, errMsg, errStream);
                }
            }

            ;
        });
    }
}
