/*
 * Carries a user's gift-bag and recharge flags plus an activity link as a chat-list item.
 */
package com.zaltatro.fanxing.recharge.event;

import com.zaltatro.fanxing.allinone.common.base.ChatListItem;

public class RechargeStateEvent implements ChatListItem {

    /**
     * 当前用户是否拥有礼包
     */
    public int hasGiftBag = 0;

    /**
     * 当前用户是否曾充值
     */
    public int hasRecharge = 0;

    /**
     * 活动跳转url
     */
    public String activityUrl;
}
