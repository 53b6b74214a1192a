package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

/** Whether the live room's night (dark) theme is on; this module shows the day theme. */
public class NightModeManager {
    private static final NightModeManager INSTANCE = new NightModeManager();
    private boolean nightMode;

    public static NightModeManager getInstance() {
        return INSTANCE;
    }

    public static NightModeManager getIntance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
