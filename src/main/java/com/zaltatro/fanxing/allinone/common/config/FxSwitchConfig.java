package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Switches of the profile page: which id is the main one and whether the kugou id row shows. */
public class FxSwitchConfig {
    private static final ConfigKey KUGOU_ID_AS_MAIN = ConfigKey.withDefault("fx.switch.kugou_id_as_main_id", "0");
    private static final ConfigKey KUGOU_ID_ROW = ConfigKey.withDefault("fx.switch.show_kugou_id_row", "1");

    public static boolean isShowKugouIdAsMainId() {
        return "1".equals(ConfigManager.getInstance().getString(KUGOU_ID_AS_MAIN));
    }

    public static boolean isShowKugouIdRow() {
        return "1".equals(ConfigManager.getInstance().getString(KUGOU_ID_ROW));
    }
}
