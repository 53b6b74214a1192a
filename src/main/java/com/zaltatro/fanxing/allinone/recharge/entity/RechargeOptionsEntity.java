package com.zaltatro.fanxing.allinone.recharge.entity;

import java.util.List;

/**
 * A recharge option: money in yuan, its coins, and the presents it brings (type "coin",
 * "lottery", "littleLottery"). localType 1 is the custom-amount entry.
 */
public class RechargeOptionsEntity {
    public long money;
    public long coins;
    public List<RechargeOptionsPresentEntity> presentList;
    public int localType;
    public boolean showCoustomText;

    public RechargeOptionsPresentEntity getPresent(String type) {
        if (presentList != null) {
            for (RechargeOptionsPresentEntity present : presentList) {
                if (type.equals(present.type)) {
                    return present;
                }
            }
        }
        return null;
    }

    public static class RechargeOptionsPresentEntity {
        public String type;
        public String text;
        public long num;
    }
}
