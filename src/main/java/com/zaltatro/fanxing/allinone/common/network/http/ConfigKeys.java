/*
 * Config keys for the allinone list, search, topic, IM and visitor requests. Each key is built
 * with FxConfigKey.apiKey, so it carries no old key and has a default value derived from its own
 * key name. Callers read a key through one of the config readers in this package.
 */
package com.zaltatro.fanxing.allinone.common.network.http;

public final class ConfigKeys {
    public static final FxConfigKey CATEGORY_STAR_LIST = FxConfigKey.apiKey("fx.category_star_list");
    public static final FxConfigKey HOT_SEARCH_INFO = FxConfigKey.apiKey("fx.hot_search_info");
    public static final FxConfigKey HOT_SEARCH_WORD = FxConfigKey.apiKey("fx.hot_search_word");
    public static final FxConfigKey HOT_TOPIC_DETAIL = FxConfigKey.apiKey("fx.hot_topic_detail");
    public static final FxConfigKey IM_CHAT_SWITCH = FxConfigKey.apiKey("fx.im_chat_switch");
    public static final FxConfigKey IM_CHAT_USER_INFO = FxConfigKey.apiKey("fx.im_chat_user_info");
    public static final FxConfigKey IM_INTIMACY_QUERY = FxConfigKey.apiKey("fx.im_intimacy_query");
    public static final FxConfigKey IM_INTIMACY_REPORT = FxConfigKey.apiKey("fx.im_intimacy_report");
    public static final FxConfigKey IM_INTIMACY_RULE_LIST = FxConfigKey.apiKey("fx.im_intimacy_rule_list");
    public static final FxConfigKey IM_VOICE_UPGRADE_TIPS = FxConfigKey.apiKey("fx.im_voice_upgrade_tips");
    public static final FxConfigKey KEYWORD_RECOMMEND = FxConfigKey.apiKey("fx.keyword_recommend");
    public static final FxConfigKey LEVEL_PAGE_URL = FxConfigKey.apiKey("fx.level_page_url");
    public static final FxConfigKey MSG_TAG_DELETE = FxConfigKey.apiKey("fx.msg_tag_delete");
    public static final FxConfigKey MSG_TAG_DELETE_MESSAGE = FxConfigKey.apiKey("fx.msg_tag_delete_message");
    public static final FxConfigKey RECENT_VISITOR_LIST = FxConfigKey.apiKey("fx.recent_visitor_list");
    public static final FxConfigKey RECENT_VISITOR_STATISTIC = FxConfigKey.apiKey("fx.recent_visitor_statistic");
    public static final FxConfigKey SEARCH_ALL = FxConfigKey.apiKey("fx.search_all");
    public static final FxConfigKey SEARCH_BANNER = FxConfigKey.apiKey("fx.search_banner");
    public static final FxConfigKey SEARCH_MUSIC = FxConfigKey.apiKey("fx.search_music");
    public static final FxConfigKey SEARCH_STAR = FxConfigKey.apiKey("fx.search_star");
    public static final FxConfigKey TOPIC_SEARCH = FxConfigKey.apiKey("fx.topic_search");
    /**
     * The field name is lower case, unlike the others. Its key "fx.search_topic" is a different
     * key from TOPIC_SEARCH's "fx.topic_search", so the two are not interchangeable.
     */
    public static final FxConfigKey searchTopic = FxConfigKey.apiKey("fx.search_topic");

    /**
     * Holds constants only, so it is never instantiated.
     */
    private ConfigKeys() {
    }
}
