/*
 * Typed getters over the shared config store for recharge, phone-binding, search, offline-room,
 * video-list, socket and verification settings. Each key carries the default string given with
 * withDefault. getSocketAddresses also parses a JSON list with Gson. The store class is written
 * out in full because this class shares its simple name, ConfigManager. OfflineRoomHelper reads
 * getOfflineJumpType, and a value above zero makes it send a tap on an offline room to the
 * anchor's page.
 */
package com.zaltatro.fanxing.allinone.common.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.fanxing.allinone.common.socket.SocketAddressEntry;

import java.util.List;

/** The host app's switches for this module, read from the config store (settable there); each has its default. */
public final class ConfigManager {
    private static final ConfigKey IS_RECHARGE_COUPON_ENABLED = ConfigKey.withDefault("fx.switch.is_recharge_coupon_enabled", "1");
    private static final ConfigKey IS_BIND_PHONE_ENABLED = ConfigKey.withDefault("fx.switch.is_bind_phone_enabled", "1");
    private static final ConfigKey GET_SEARCH_RANK_TABS = ConfigKey.withDefault("fx.switch.get_search_rank_tabs", "");
    /**
     * The default "0" leaves the offline-room jump off, because OfflineRoomHelper intercepts only
     * when this value is above zero.
     */
    private static final ConfigKey GET_OFFLINE_JUMP_TYPE = ConfigKey.withDefault("fx.switch.get_offline_jump_type", "0");
    private static final ConfigKey IS_VIDEO_LIST_MODE = ConfigKey.withDefault("fx.switch.is_video_list_mode", "0");
    /**
     * The empty default means no fallback addresses, so getSocketAddresses returns null until the
     * store is given a JSON list.
     */
    private static final ConfigKey GET_SOCKET_ADDRESSES = ConfigKey.withDefault("fx.switch.get_socket_addresses", "");

    private static final ConfigKey GET_DOUBLE_LIVE_FIRST = ConfigKey.withDefault("fx.switch.get_double_live_first", "0");
    private static final ConfigKey GET_EXT_VERIFICATION_DATA = ConfigKey.withDefault("fx.switch.get_ext_verification_data", "");
    private static final ConfigKey GET_SEARCH_FEATURE_FLAG = ConfigKey.withDefault("fx.switch.get_search_feature_flag", "0");

    private ConfigManager() {
    }

    public static boolean isRechargeCouponEnabled() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getBoolean(IS_RECHARGE_COUPON_ENABLED);
    }

    public static boolean isBindPhoneEnabled() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getBoolean(IS_BIND_PHONE_ENABLED);
    }

    public static String getSearchRankTabs() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getString(GET_SEARCH_RANK_TABS);
    }

    public static int getOfflineJumpType() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getInt(GET_OFFLINE_JUMP_TYPE);
    }

    public static boolean isVideoListMode() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getBoolean(IS_VIDEO_LIST_MODE);
    }

    /** The configured fallback socket addresses (a JSON list of {host, port, protocol, weight}); null when none are set. */
    public static List<SocketAddressEntry> getSocketAddresses() {
        String json = com.zaltatro.common.config.ConfigManager.getInstance().getString(GET_SOCKET_ADDRESSES);
        // An empty or null string gives null, not an empty list, so callers must check for null.
        // Malformed JSON makes Gson throw, and that exception isn't caught here.
        return TextUtils.isEmpty(json) ? null
                : new Gson().<List<SocketAddressEntry>>fromJson(json, new TypeToken<List<SocketAddressEntry>>() {
                }.getType());
    }

    public static int getDoubleLiveFirst() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getInt(GET_DOUBLE_LIVE_FIRST);
    }

    public static String getExtVerificationData() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getString(GET_EXT_VERIFICATION_DATA);
    }

    public static int getSearchFeatureFlag() {
        return com.zaltatro.common.config.ConfigManager.getInstance().getInt(GET_SEARCH_FEATURE_FLAG);
    }
}
