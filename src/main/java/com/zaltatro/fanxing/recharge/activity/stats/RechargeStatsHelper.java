package com.zaltatro.fanxing.recharge.activity.stats;

/** The values the recharge statistics carry: where the recharge started and the pay type picked. */
public final class RechargeStatsHelper {
    private RechargeStatsHelper() {
    }

    /** "1" from the recharge page, "2" from a live room. */
    public static String getSource(boolean fromPage) {
        return fromPage ? "1" : "2";
    }

    public static String getSourceParam(boolean fromRoom) {
        return fromRoom ? "2" : "1";
    }

    public static String getSourceTag(boolean fromRoom) {
        return getSourceParam(fromRoom);
    }

    public static String getSourceKey(boolean flag) {
        return flag ? "2" : "1";
    }

    /** 0 WeChat, 1 Alipay, 2 bank card as the pay type code "40", "30", "35". */
    public static String getPayTypeKey(int selectedType) {
        return selectedType == 0 ? "40" : selectedType == 1 ? "30" : selectedType == 2 ? "35" : "";
    }
}
