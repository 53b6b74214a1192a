package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.common.config.ConfigKey;

/** A config key of the allinone layers; it may name an older key read when the first is not set. */
public class FxConfigKey extends ConfigKey {
    public FxConfigKey(String key) {
        super(key, null, null);
    }

    public FxConfigKey(String key, String oldKey) {
        super(key, oldKey, null);
    }

    private FxConfigKey(String key, String oldKey, String defaultValue) {
        super(key, oldKey, defaultValue);
    }

    static FxConfigKey apiKey(String key) {
        return new FxConfigKey(key, null, apiUrl(key));
    }
}
