/*
 * Names the report events of the level-lack dialogs, paired as show and click for the general
 * dialog and for the type 4 and type 5 high-level variants. getKey returns each one's string key.
 */
package com.zaltatro.fanxing.allinone.common.eventkey;

public enum EventKey {
    LEVEL_LACK_DIALOG_SHOW("fx_c2c_level_lack_dialog_show"),
    LEVEL_LACK_DIALOG_CLICK("fx_c2c_level_lack_dialog_click"),
    HIGH_LEVEL_LACK_TYPE4_SHOW("fx_c2c_high_level_lack_type4_show"),
    HIGH_LEVEL_LACK_TYPE4_CLICK("fx_c2c_high_level_lack_type4_click"),
    HIGH_LEVEL_LACK_TYPE5_SHOW("fx_c2c_high_level_lack_type5_show"),
    HIGH_LEVEL_LACK_TYPE5_CLICK("fx_c2c_high_level_lack_type5_click");

    private final String key;

    EventKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
