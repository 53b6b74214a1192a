package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigManager;

/** The allinone layers' view of the app's configuration (see ConfigManager). */
public final class FxConfigManager {
    private static final FxConfigManager INSTANCE = new FxConfigManager();

    public static FxConfigManager getInstance() {
        return INSTANCE;
    }

    public String getString(FxConfigKey key) {
        return ConfigManager.getInstance().getString(key);
    }
}
