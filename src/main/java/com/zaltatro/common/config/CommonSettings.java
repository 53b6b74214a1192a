package com.zaltatro.common.config;

/**
 * Switches of the common UI, read from the app's configuration.
 */
public class CommonSettings {
    private static final ConfigKey SKIN_TAB = new ConfigKey("common.skin.tab_enabled");
    private static final ConfigKey LAST_PAGE_CREATE_TIME = new ConfigKey("common.page.last_create_time");
    private static final CommonSettings sInstance = new CommonSettings();

    public static CommonSettings getInstance() {
        return sInstance;
    }

    /** Whether tab strips take the skin's tab background even under an image skin. */
    public boolean isSkinTabEnabled() {
        return "1".equals(ConfigManager.getInstance().getString(SKIN_TAB, "1"));
    }

    public boolean shouldApplyTabSkin() {
        return isSkinTabEnabled();
    }

    /** When the last page was created (ms). */
    public void setLastPageCreateTime(long time) {
        ConfigManager.getInstance().set(LAST_PAGE_CREATE_TIME, String.valueOf(time));
    }
}
