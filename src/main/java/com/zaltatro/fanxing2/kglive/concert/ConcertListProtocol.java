/*
 * Fetches a concert list as a bare JSON array. It uses the CONCERT_LIST URL by default, or the
 * CONCERT_LIST_PAGED URL with offset and size parameters when type is 1. The handler wraps the
 * array as the list field of an object so Gson can map it onto KugouLiveConcertList.
 */
package com.zaltatro.fanxing2.kglive.concert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.utils.LogHelper;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.kglive.entity.KugouLiveConcertList;

public class ConcertListProtocol extends BaseProtocol {
    /**
     * These are values for fetch's type argument. fetch compares type with the literal 1, not with
     * these fields.
     */
    public static int TYPE_DEFAULT = 0; // 默认
    public static int TYPE_CUSTOM = 1;

    public ConcertListProtocol(Context mContext) {
        super(mContext);
    }

    /**
     * @param type 0:默认 1：使用 offset 和 size 请求
     */
    public void fetch(long kugouId, int type, int offset, int size, final ProtocolCallback<KugouLiveConcertList> callback) {
        // kugouId is added only when it is positive. A value of 0 or below leaves the parameter
        // out.
        if (kugouId > 0) {
            put("kugouId", kugouId);
        }
        ConfigKey configKey = FxConfigKeys.CONCERT_LIST;
        String configKeyUrl = ConfigManager.getInstance().getConfig(configKey);

        // In paged mode, a negative offset becomes 0 and a negative size becomes 20. For example,
        // offset -5 and size -1 are sent as offset=0 and size=20, while a size of 0 is sent
        // unchanged.
        if (type == 1) {
            if (offset < 0) {
                offset = 0;
            }
            if (size < 0) {
                size = 20;
            }

            put("offset", offset);
            put("size", size);
            // Both the key and the URL are replaced, so request goes to the paged endpoint.
            configKey = FxConfigKeys.CONCERT_LIST_PAGED;
            configKeyUrl = ConfigManager.getInstance().getConfig(configKey);
        }
        super.request(configKey, configKeyUrl, new ResponseHandler<String>(String.class) {
            @Override
            public void success(String r, long spendTime) {
                parseResponse(r, spendTime);
            }

            private void parseResponse(String r, long spendTime) {
                LogUtil.debug("ConcertListProtocal", "success->" + r);
                KugouLiveConcertList list = null;
                try {
                    if (callback != null && !TextUtils.isEmpty(r)) {
                        // For example, a body [{...},{...}] becomes {"list":[{...},{...}]} before
                        // Gson reads it.
                        String json = "{\"list\":" + r + "}";
                        Gson gson = new Gson();
                        list = gson.fromJson(json, KugouLiveConcertList.class);
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing is logged, and list stays null.
                    LogHelper.printException(e);
                }
                // success is reported even with a null list, whether the body was empty or could
                // not be parsed.
                if (callback != null) {
                    callback.success(list);
                }
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError errStream) {
                if (callback != null) {
                    callback.fail(errCode, errMsg, errStream);
                }
            }

        });
    }
}
