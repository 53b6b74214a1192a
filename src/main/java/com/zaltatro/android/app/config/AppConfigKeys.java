/*
 * Holds the music share key, which defaults to an API URL built from its name.
 */
package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

public final class AppConfigKeys {
    public static final ConfigKey MUSIC_SHARE_URL = ConfigKey.api("fx.music_share_url");

    private AppConfigKeys() {
    }
}
