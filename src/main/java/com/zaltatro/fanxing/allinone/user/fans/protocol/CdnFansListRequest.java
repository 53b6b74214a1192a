/*
 * Requests the follow list from the CDN fans list address, which is read from config key
 * cdnFansListUrl and falls back to a built-in default when empty. Sending and the callback come
 * from GuestFollowListProtocol.
 */
package com.zaltatro.fanxing.allinone.user.fans.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.user.follow.protocol.GuestFollowListProtocol;
import com.zaltatro.fanxing.config.ConfigKeys;

public class CdnFansListRequest extends GuestFollowListProtocol {
    public CdnFansListRequest(Context context) {
        super(context);
    }

    @Override
    public void requestFollowList(GuestFollowListCallback callback) {
        String url = ConfigManager.getInstance().getConfig(ConfigKeys.cdnFansListUrl);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/show-focus/json/v2/focus/cdn/fansList";
        }
        sendRequest(ConfigKeys.cdnFansListUrl, url, callback);
    }
}
