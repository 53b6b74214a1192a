/*
 * Opens the free-flow service page in the app's web page launcher, with a fixed Chinese title and
 * the address read from configuration under FREE_FLOW_PAGE.
 */
package com.zaltatro.fanxing.util;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The carrier's free-flow (zero-rating) service page. */
public final class FreeFlowUtil {
    private static final ConfigKey FREE_FLOW_PAGE = ConfigKey.api("fx.freeflow.page");

    private FreeFlowUtil() {
    }

    public static void openFreeFlowPage(Context context) {
        // When the configured address is empty, or the context is null, WebPageLauncher.open
        // returns and no page opens.
        WebPageLauncher.open(context, "免流量服务", ConfigManager.getInstance().getUrl(FREE_FLOW_PAGE));
    }
}
