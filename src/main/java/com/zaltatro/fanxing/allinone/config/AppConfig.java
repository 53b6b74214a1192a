/*
 * Exposes this module's switches as static getters. Eight private ConfigKey constants each pair a
 * store key with a default string, and eight matching getters each ask ConfigManager.getInstance()
 * for the boolean of one key. isKanPlatform forwards to isKanApp. Each getter looks up its key on
 * every call, and nothing is cached in this class, so it never keeps a stale copy.
 */
package com.zaltatro.fanxing.allinone.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class AppConfig {
    /**
     * Of the defaults, this switch and the tab-jump switch are given "1", and the other six are
     * given "0".
     */
    private static final ConfigKey IS_DEFAULT_STATE_STYLE = ConfigKey.withDefault("fx.switch.is_default_state_style", "1");
    private static final ConfigKey IS_KAN_APP = ConfigKey.withDefault("fx.switch.is_kan_app", "0");
    private static final ConfigKey IS_NEW_STYLE = ConfigKey.withDefault("fx.switch.is_new_style", "0");
    private static final ConfigKey IS_TAB_JUMP_ENABLED = ConfigKey.withDefault("fx.switch.is_tab_jump_enabled", "1");
    private static final ConfigKey IS_VIDEO_PREVIEW_DISABLED = ConfigKey.withDefault("fx.switch.is_video_preview_disabled", "0");
    private static final ConfigKey IS_WIDE_SCREEN = ConfigKey.withDefault("fx.switch.is_wide_screen", "0");
    private static final ConfigKey IS_GAME_VIDEO_HIDDEN = ConfigKey.withDefault("fx.switch.is_game_video_hidden", "0");
    private static final ConfigKey USE_HOST_STYLE = ConfigKey.withDefault("fx.switch.use_host_style", "0");

    /** A module of the host app that registers its API. */
    public interface Module {
    }

    /**
     * The private constructor leaves the static getters as the only way to use the class.
     */
    private AppConfig() {
    }

    public static boolean isDefaultStateStyle() {
        return ConfigManager.getInstance().getBoolean(IS_DEFAULT_STATE_STYLE);
    }

    public static boolean isKanApp() {
        return ConfigManager.getInstance().getBoolean(IS_KAN_APP);
    }

    public static boolean isNewStyle() {
        return ConfigManager.getInstance().getBoolean(IS_NEW_STYLE);
    }

    public static boolean isTabJumpEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_TAB_JUMP_ENABLED);
    }

    public static boolean isVideoPreviewDisabled() {
        return ConfigManager.getInstance().getBoolean(IS_VIDEO_PREVIEW_DISABLED);
    }

    public static boolean isWideScreen() {
        return ConfigManager.getInstance().getBoolean(IS_WIDE_SCREEN);
    }

    public static boolean useHostStyle() {
        return ConfigManager.getInstance().getBoolean(USE_HOST_STYLE);
    }

    public static boolean isGameVideoHidden() {
        return ConfigManager.getInstance().getBoolean(IS_GAME_VIDEO_HIDDEN);
    }

    /** The Kan app's platform (isKanApp under this name). */
    public static boolean isKanPlatform() {
        // Delegates to isKanApp, so both methods read the same key and always return the same
        // value.
        return isKanApp();
    }
}
