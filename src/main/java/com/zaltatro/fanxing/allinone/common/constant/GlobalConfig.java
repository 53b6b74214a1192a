package com.zaltatro.fanxing.allinone.common.constant;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/**
 * The host app's switches for the star song list: reporting a star and song previews.
 */
public final class GlobalConfig {
    private static final ConfigKey REPORT_URL = new ConfigKey("fx.song.report_url");
    private static final ConfigKey PREVIEW_PLAY_DISABLED = new ConfigKey("fx.switch.preview_play_disabled");

    private GlobalConfig() {
    }

    /** Reporting is offered where a report page is configured. */
    public static boolean isReportEnabled() {
        return !TextUtils.isEmpty(getReportUrl());
    }

    public static String getReportUrl() {
        return ConfigManager.getInstance().getString(REPORT_URL);
    }

    public static boolean isPreviewPlayDisabled() {
        return "1".equals(ConfigManager.getInstance().getString(PREVIEW_PLAY_DISABLED));
    }
}
