package com.zaltatro.fanxing.config;

import com.zaltatro.common.config.ConfigKey;

public final class FxConfigKeys {
    public static final ConfigKey KEY_FEEDBACK = new ConfigKey("fx.user.feedback");
    public static final ConfigKey KEY_REPORT_PHOTO = new ConfigKey("fx.user.report_photo");
    public static final ConfigKey KEY_QUERY_BY_KUGOU_ID = new ConfigKey("fx.user.query_by_kugou_id");
    public static final ConfigKey CONCERT_LIST = new ConfigKey("fx.concert.list");
    public static final ConfigKey CONCERT_LIST_PAGED = new ConfigKey("fx.concert.list_paged");
    public static final ConfigKey CONCERT_DETAIL = new ConfigKey("fx.concert.detail");
    public static final ConfigKey CONCERT_MV_LIST = new ConfigKey("fx.concert.mv_list");
    public static final ConfigKey CONCERT_ORDER = new ConfigKey("fx.concert.order");
    public static final ConfigKey CONCERT_PLAYBILL = new ConfigKey("fx.concert.playbill");
    public static final ConfigKey CONCERT_STATUS = new ConfigKey("fx.concert.status");
    public static final ConfigKey CONCERT_VIP_CHECK = new ConfigKey("fx.concert.vip_check");

    private FxConfigKeys() {
    }
}
