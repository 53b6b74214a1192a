/*
 * Holds the service center URL key; it has no default, so it reads null until set.
 */
package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

public final class ConfigKeys {
    public static final ConfigKey FX_SERVICE_CENTER_URL = new ConfigKey("fx.fx_service_center_url");

    private ConfigKeys() {
    }
}
