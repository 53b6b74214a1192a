/*
 * Reads the live-room wx share switch from the config store. Only the exact string "1" turns it
 * on, and no default is passed at the call.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Switches the server gives the app. */
public class RemoteConfig {
    private static final ConfigKey LIVE_ROOM_WX_SHARE = new ConfigKey("fx.liveroom.wx_share_enabled");

    public static boolean isLiveRoomWxShareEnabled() {
        return "1".equals(ConfigManager.getInstance().getString(LIVE_ROOM_WX_SHARE));
    }
}
