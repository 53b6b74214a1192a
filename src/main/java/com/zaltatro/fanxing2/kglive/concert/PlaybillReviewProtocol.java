/*
 * Fetches one page of the concert playbill from the CONCERT_PLAYBILL URL, using a page number,
 * page size and times value chosen by the caller. The reply is decoded into a map from string keys
 * to lists of KugouLivePlaybillEntity. Unlike PlaybillProtocol, it makes a single GET request,
 * with no merging and no onStart call.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.LogHelper;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.kugoulive.entity.KugouLivePlaybillEntity;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class PlaybillReviewProtocol extends BaseProtocol {
    public PlaybillReviewProtocol(Context mContext) {
        super(mContext);
    }

    public void fetch(final ProtocolCallback<Map<String, List<KugouLivePlaybillEntity>>> callback, int concertType, int page, int pageSize, long lasttime) {
        ConfigKey configKey = FxConfigKeys.CONCERT_PLAYBILL;
        String url = ConfigManager.getInstance().getConfig(configKey);
        LogUtil.debug("KugouLivePlaybillProtocal", "KugouLivePlaybillReview lasttime= " + lasttime);
        this.setGetMethod(true);
        this.put("concertType", concertType);
        this.put("page", page);
        this.put("pageSize", pageSize);
        // lasttime is sent as the times parameter, and it is also logged above before the request.
        this.put("times", lasttime);

        super.request(configKey, url, new ResponseHandler<String>(String.class) {
            public void success(String r, long spendTime) {
                this.parseResponse(r, spendTime);
            }

            private void parseResponse(String r, long spendTime) {
                LogUtil.debug("KugouLivePlaybillProtocal", "success -> " + r);
                // result stays null when the callback is null, the body is empty, or Gson throws.
                // Exceptions are logged, not rethrown.
                Map<String, List<KugouLivePlaybillEntity>> result = null;

                try {
                    if (callback != null && !TextUtils.isEmpty(r)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic map and list types, so Gson builds
                        // KugouLivePlaybillEntity objects rather than generic maps.
                        Type type = (new TypeToken<Map<String, List<KugouLivePlaybillEntity>>>() {
                        }).getType();
                        result = gson.fromJson(r, type);
                    }
                } catch (Exception e) {
                    LogHelper.printException(e);
                }

                // success is sent even when result is null, so callers must handle null as an
                // empty or unreadable page.
                if (callback != null) {
                    callback.success(result);
                }

            }

            public void fail(int errCode, String errMsg, StreamError errStream) {
                // Failures pass through unchanged.
                if (callback != null) {
                    callback.fail(errCode, errMsg, errStream);
                }

            }

            ;
        });
    }
}
