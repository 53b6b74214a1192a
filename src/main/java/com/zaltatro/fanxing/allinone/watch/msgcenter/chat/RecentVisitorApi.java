/*
 * Fetches recent visitor data from the user-space service. The visitor methods pass appid, pid,
 * token, platform and version as separate params and set retryCount to 0.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.chat;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.common.base.AppInfo;
import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.platform.PlatformInfo;
import com.zaltatro.fanxing.allinone.network.callback.EntityCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgLatestRecentVisitorEntity;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;

public class RecentVisitorApi {

    /**
     * 获取最新访客数信息
     * @param callback
     */
    public static void fetchRecentVisitorStatistic(final EntityCallback<MsgLatestRecentVisitorEntity> callback) {
        // Here platform comes from PlatformInfo and appid from AppConstants, not from AppInfo as
        // in ChatApi.
        HttpRequestFactory.create()
        .url("https://api.service.example/fxservice/userspace/recent/vistors/statistic")
        .get().retryCount(0)
        .configKey(ConfigKeys.RECENT_VISITOR_STATISTIC)
        .param("appid", AppConstants.APP_ID)
        .param("pid", GlobalUser.getKugouId())
        .param("token", GlobalUser.getToken())
        .param("platform", PlatformInfo.getPlatformId())
        .param("version", AppInfo.getVersion())
        .execute(callback);
    }

    /**
     * 获取访客列表
     */
    public static void fetchRecentVisitorList() {
        // Asks for page 1 with pageSize 1 and passes a null callback, so the response reaches no
        // caller and the method returns nothing.
        HttpRequestFactory.create()
        .url("https://api.service.example/fxservice/userspace/recent/vistors/list")
        .configKey(ConfigKeys.RECENT_VISITOR_LIST)
        .get().param("appid", AppConstants.APP_ID)
        .param("pid", GlobalUser.getKugouId())
        .param("token", GlobalUser.getToken())
        .param("platform", PlatformInfo.getPlatformId())
        .param("version", AppInfo.getVersion())
        .param("pageSize", 1)
        .param("page", 1)
        .retryCount(0)
        .execute((ResponseCallback) null);
    }
}
