/*
 * Posts the MV id as a String, unlike the long ids of the other requests here, so a caller holding
 * a long must convert it.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/** Counts one play of an MV (sent once past half of it). */
public class MvPlayReportProtocol extends MvProtocol {
    private static final ConfigKey URL = ConfigKey.api("fx.mv.play.report");

    public MvPlayReportProtocol(Context context) {
        super(context);
    }

    public void report(String mvId, StringCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mvId", mvId);
        send("POST", URL, params, callback);
    }
}
