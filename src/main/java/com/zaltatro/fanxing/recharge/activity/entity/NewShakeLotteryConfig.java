/*
 * Holds an activity's rules text as a chat-list item, starting empty rather than null.
 */
package com.zaltatro.fanxing.recharge.activity.entity;

import com.zaltatro.fanxing.allinone.common.base.ChatListItem;

public class NewShakeLotteryConfig implements ChatListItem {
    /**
     * 活动规则
     */
    public String rules = "";
}
