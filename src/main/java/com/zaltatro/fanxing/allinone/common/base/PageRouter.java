package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The recharge pages' links: a web address, and the recharge record (a web page of the server). */
public final class PageRouter {
    public static final ConfigKey RECHARGE_RECORD_URL = ConfigKey.api("fx.recharge.record");

    private PageRouter() {
    }

    public static void openUrl(Context context, String url) {
        AppRuntime.openWebPage(context, url, false, true);
    }

    public static void openRechargeRecord(Context context) {
        openUrl(context, ConfigManager.getInstance().getUrl(RECHARGE_RECORD_URL));
    }
}
