/*
 * Holds ConfigKey constants for the online service, mount, follow and fans endpoints. The first
 * seven are built through ConfigKey.api and the last four with the plain constructor. The private
 * constructor keeps the class from being instantiated.
 */
package com.zaltatro.fanxing.config;

import com.zaltatro.common.config.ConfigKey;

public final class ConfigKeys {
    /**
     * Built through ConfigKey.api, the same way CoinManager builds the key it passes to
     * ConfigManager.getUrl.
     */
    public static final ConfigKey ONLINE_SERVICE_URL = ConfigKey.api("fx.service.online");
    public static final ConfigKey MY_MOUNT_LIST = ConfigKey.api("fx.mount.my_list");
    public static final ConfigKey SEND_MOUNT = ConfigKey.api("fx.mount.send");
    public static final ConfigKey USE_MOUNT = ConfigKey.api("fx.mount.use");
    public static final ConfigKey CANCEL_MOUNT = ConfigKey.api("fx.mount.cancel");
    public static final ConfigKey DELETE_MOUNT = ConfigKey.api("fx.mount.delete");
    public static final ConfigKey FOLLOW_STATE = ConfigKey.api("fx.follow.state");
    /**
     * From here on the keys use the plain ConfigKey constructor instead of ConfigKey.api.
     */
    public static final ConfigKey GUEST_FOLLOW_LIST = new ConfigKey("fx.follow.guest_list");
    public static final ConfigKey MY_FRIENDS_LIST = new ConfigKey("fx.follow.my_friends");
    public static final ConfigKey fansListUrl = new ConfigKey("fx.fans.list");
    public static final ConfigKey cdnFansListUrl = new ConfigKey("fx.fans.cdn_list");

    private ConfigKeys() {
    }
}
