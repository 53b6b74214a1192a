package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

public final class FansGroupHelper {
    private static final ConfigKey NEW_FANS_GROUP = new ConfigKey("fx.switch.new_fans_group");

    private FansGroupHelper() {
    }

    /** Whether stars' fans groups are the new kind (switched on by "1"). */
    public static boolean isNewFansGroup() {
        return "1".equals(ConfigManager.getInstance().getString(NEW_FANS_GROUP));
    }

    /** The statistics extra naming the star: "kugouId#roomId". */
    public static String buildBiExtra(long starKugouId, long roomId) {
        return starKugouId + "#" + roomId;
    }
}
