package com.zaltatro.fanxing.util;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Feature switches read from the app's configuration ("0" off; the reminder is on unless set off). */
public class FxUtils {
    public static final ConfigKey SUBSCRIBE_REMIND = new ConfigKey("fx.subscribe.remind.enable");
    public static final ConfigKey SHARE_ALT_HOST = new ConfigKey("fx.share.alt.host.enable");

    public static boolean hasRemindFeature() {
        return !"0".equals(ConfigManager.getInstance().getString(SUBSCRIBE_REMIND));
    }

    public static boolean useAltShareHost() {
        return "1".equals(ConfigManager.getInstance().getString(SHARE_ALT_HOST));
    }
}
