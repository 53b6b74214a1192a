/*
 * Builds a new parameter map on each call for a search list request. It holds the given cid plus
 * device, user, channel and app identifiers, with the page fixed at 1 and the page size at 20.
 */
package com.zaltatro.fanxing2.allinone.watch.search.helper;

import com.zaltatro.fanxing.allinone.common.base.BaseUtils;
import com.zaltatro.fanxing.allinone.common.utils.OsUtils;

import java.util.HashMap;

public class SearchRequestParams {

    public static HashMap<String, Object> buildRequestParams(int cid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("custom_os", OsUtils.getCustomOs());
        params.put("device", BaseUtils.getDevice());
        params.put("kugouId", com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserId());
        params.put("page", 1);
        params.put("pageSize", 20);
        params.put("doubleLiveFirst", com.zaltatro.fanxing.allinone.common.config.ConfigManager.getDoubleLiveFirst());
        params.put("channel", BaseUtils.getChannel());
        params.put("appid", com.zaltatro.fanxing.allinone.common.config.AppConstants.APP_ID);
        params.put("android_id", BaseUtils.getAndroidId());
        params.put("sysVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        params.put("device_model", android.os.Build.MODEL);
        params.put("device_brand", android.os.Build.BRAND);
        params.put("device_manufacturer", android.os.Build.MANUFACTURER);

        // The verification data key is added only when the config value is non-empty; otherwise
        // the key is absent from the map.
        if (!android.text.TextUtils.isEmpty(com.zaltatro.fanxing.allinone.common.config.ConfigManager.getExtVerificationData())) {
            params.put("ext_verification_data", com.zaltatro.fanxing.allinone.common.config.ConfigManager.getExtVerificationData());
        }

        // These extras are added last, so any extra parameter with the same key as one above, such
        // as page, replaces that value in the returned map.
        params.putAll(com.zaltatro.fanxing.allinone.watch.extra.params.ExtraRequestParams.getParams());

        return params;
    }
}
