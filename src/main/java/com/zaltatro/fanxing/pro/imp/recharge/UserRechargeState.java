package com.zaltatro.fanxing.pro.imp.recharge;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * Whether a recharge gift bag waits for the user (hasGiftBag 1) and the page that hands it out.
 */
public class UserRechargeState implements PtcBaseEntity {
    public int hasGiftBag;
    public String activityUrl;
    /** 1 once the user has recharged. */
    public int hasRecharge;

    public int getHasGiftBag() {
        return hasGiftBag;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getHasRecharge() {
        return hasRecharge;
    }
}
