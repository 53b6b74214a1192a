/*
 * Config keys for the dance, reward, privacy, follow-list and recharge-state requests. All but one
 * are built with FxConfigKey.apiKey, which gives each a default value derived from its key name.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

public final class FxConfigKeys {
    public static final FxConfigKey DANCE_BOSS_LEAVE = FxConfigKey.apiKey("fx.dance_boss_leave");
    public static final FxConfigKey DANCE_CHOOSE_STAR = FxConfigKey.apiKey("fx.dance_choose_star");
    public static final FxConfigKey DANCE_GET_CONFIG = FxConfigKey.apiKey("fx.dance_get_config");
    public static final FxConfigKey DANCE_REWARD_ORDER = FxConfigKey.apiKey("fx.dance_reward_order");
    public static final FxConfigKey GET_FOLLOW_LIST_STATUS = FxConfigKey.apiKey("fx.get_follow_list_status");
    public static final FxConfigKey GET_PRIVACY_SETTING = FxConfigKey.apiKey("fx.get_privacy_setting");
    public static final FxConfigKey RECHARGE_USER_STATE = FxConfigKey.apiKey("fx.recharge_user_state");
    public static final FxConfigKey REWARD_GET_HEADLINE = FxConfigKey.apiKey("fx.reward_get_headline");
    public static final FxConfigKey REWARD_GET_HEADLINE_CONFIG = FxConfigKey.apiKey("fx.reward_get_headline_config");
    public static final FxConfigKey REWARD_GET_MY_REWARD = FxConfigKey.apiKey("fx.reward_get_my_reward");
    public static final FxConfigKey REWARD_GET_REWARD = FxConfigKey.apiKey("fx.reward_get_reward");
    public static final FxConfigKey REWARD_GET_REWARD_LIST = FxConfigKey.apiKey("fx.reward_get_reward_list");
    public static final FxConfigKey REWARD_GET_TABS = FxConfigKey.apiKey("fx.reward_get_tabs");
    public static final FxConfigKey SET_PRIVACY_SETTING = FxConfigKey.apiKey("fx.set_privacy_setting");
    /**
     * The only key here built with the plain constructor, so it has no default value. A caller
     * gets the configuration's result for an unset key rather than a derived URL.
     */
    public static final FxConfigKey SOCKET_SCHEDULER_URL = new FxConfigKey("fx.socket_scheduler_url");
    public static final FxConfigKey SWITCH_FANS_LIST_STATUS = FxConfigKey.apiKey("fx.switch_fans_list_status");
    public static final FxConfigKey SWITCH_FOLLOW_LIST_STATUS = FxConfigKey.apiKey("fx.switch_follow_list_status");

    /**
     * Holds constants only, so it is never instantiated.
     */
    private FxConfigKeys() {
    }
}
