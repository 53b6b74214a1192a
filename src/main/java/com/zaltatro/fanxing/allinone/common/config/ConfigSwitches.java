/*
 * Typed getters over the shared config store for the socket retry count and the boss-group,
 * heartbeat-extension, live-ticket, sales-live and task-center switches. Each call reads from the
 * store again, and nothing is cached here, so a new stored value shows on the next call.
 */
package com.zaltatro.fanxing.allinone.common.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class ConfigSwitches {
    /**
     * The retry count defaults to "3" and is read as an int.
     */
    private static final ConfigKey GET_SOCKET_RETRY_COUNT = ConfigKey.withDefault("fx.switch.get_socket_retry_count", "3");
    /**
     * This switch and the four after it all default to "1", so every feature here stays on unless
     * the store turns it off.
     */
    private static final ConfigKey IS_BOSS_GROUP_ENABLED = ConfigKey.withDefault("fx.switch.is_boss_group_enabled", "1");
    private static final ConfigKey IS_HEARTBEAT_EXT_ENABLED = ConfigKey.withDefault("fx.switch.is_heartbeat_ext_enabled", "1");
    private static final ConfigKey IS_LIVE_TICKET_ENABLED = ConfigKey.withDefault("fx.switch.is_live_ticket_enabled", "1");
    private static final ConfigKey IS_SALES_LIVE_ENABLED = ConfigKey.withDefault("fx.switch.is_sales_live_enabled", "1");
    private static final ConfigKey IS_TASK_CENTER_ENABLED = ConfigKey.withDefault("fx.switch.is_task_center_enabled", "1");

    private ConfigSwitches() {
    }

    public static int getSocketRetryCount() {
        return ConfigManager.getInstance().getInt(GET_SOCKET_RETRY_COUNT);
    }

    public static boolean isBossGroupEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_BOSS_GROUP_ENABLED);
    }

    public static boolean isHeartbeatExtEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_HEARTBEAT_EXT_ENABLED);
    }

    public static boolean isLiveTicketEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_LIVE_TICKET_ENABLED);
    }

    public static boolean isSalesLiveEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_SALES_LIVE_ENABLED);
    }

    public static boolean isTaskCenterEnabled() {
        return ConfigManager.getInstance().getBoolean(IS_TASK_CENTER_ENABLED);
    }
}
