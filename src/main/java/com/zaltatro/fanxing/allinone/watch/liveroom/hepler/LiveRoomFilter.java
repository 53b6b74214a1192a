package com.zaltatro.fanxing.allinone.watch.liveroom.hepler;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Rooms the app's configuration hides from lists (a comma-separated list of room ids). */
public class LiveRoomFilter {
    private static final ConfigKey FILTERED_ROOMS = new ConfigKey("fx.room.filtered");

    public static boolean isFiltered(long roomId) {
        String rooms = ConfigManager.getInstance().getString(FILTERED_ROOMS, "");
        return ("," + rooms + ",").contains("," + roomId + ",");
    }
}
