/*
 * Two API config keys made with ConfigKey.api, which a request builder such as
 * FxHttpClient.Request.configKey can take to look up its URL.
 */
package com.zaltatro.fanxing.constant;

import com.zaltatro.common.config.ConfigKey;

public final class ProConfigKeys {
    public static final ConfigKey SONG_SQUARE_BOSS_LEAVE = ConfigKey.api("fx.song_square_boss_leave");
    public static final ConfigKey SONG_SQUARE_CHOOSE_STAR = ConfigKey.api("fx.song_square_choose_star");

    private ProConfigKeys() {
    }
}
