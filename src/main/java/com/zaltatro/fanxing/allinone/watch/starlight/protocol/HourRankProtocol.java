/*
 * Sends the hour-rank request to the API entry named by the fx.hour_rank config key and hands the
 * reply to the caller's callback.
 */
package com.zaltatro.fanxing.allinone.watch.starlight.protocol;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.watch.starlight.entity.HourRankListEntity;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** Requests this hour's anchor rank, all anchors or only those live now. */
public class HourRankProtocol {
    private static final ConfigKey HOUR_RANK = ConfigKey.api("fx.hour_rank");
    private final boolean mLiveOnly;

    public HourRankProtocol(Context context, boolean liveOnly, Class<? extends Activity> pageClass) {
        mLiveOnly = liveOnly;
    }

    public void request(ResponseCallback<HourRankListEntity> callback) {
        // liveOnly is sent as 1 or 0. It is fixed when the protocol is built, so one instance
        // always asks for the same set.
        FxHttpClient.newRequest().configKey(HOUR_RANK).param("liveOnly", mLiveOnly ? 1 : 0).execute(callback);
    }
}
