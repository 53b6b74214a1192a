/*
 * A sent intimacy gift's message id and gift name, as MsgCenterChatApi.sendIntimacyGift takes it.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class SendIntimacyGiftEntity implements BaseEntity {
    public long msgId;
    public String giftName;
}
