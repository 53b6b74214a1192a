/*
 * Holds ConfigKey constants, all built through ConfigKey.api, for user feedback, photo reports and
 * lookup by kugouId, and for concert list, paged list, detail, MV list, order, playbill, status
 * and VIP check requests.
 */
package com.zaltatro.fanxing.config;

import com.zaltatro.common.config.ConfigKey;

public final class FxConfigKeys {
    public static final ConfigKey KEY_FEEDBACK = ConfigKey.api("fx.user.feedback");
    public static final ConfigKey KEY_REPORT_PHOTO = ConfigKey.api("fx.user.report_photo");
    public static final ConfigKey KEY_QUERY_BY_KUGOU_ID = ConfigKey.api("fx.user.query_by_kugou_id");
    public static final ConfigKey CONCERT_LIST = ConfigKey.api("fx.concert.list");
    public static final ConfigKey CONCERT_LIST_PAGED = ConfigKey.api("fx.concert.list_paged");
    public static final ConfigKey CONCERT_DETAIL = ConfigKey.api("fx.concert.detail");
    public static final ConfigKey CONCERT_MV_LIST = ConfigKey.api("fx.concert.mv_list");
    public static final ConfigKey CONCERT_ORDER = ConfigKey.api("fx.concert.order");
    public static final ConfigKey CONCERT_PLAYBILL = ConfigKey.api("fx.concert.playbill");
    public static final ConfigKey CONCERT_STATUS = ConfigKey.api("fx.concert.status");
    public static final ConfigKey CONCERT_VIP_CHECK = ConfigKey.api("fx.concert.vip_check");

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * constants.
     */
    private FxConfigKeys() {
    }
}
