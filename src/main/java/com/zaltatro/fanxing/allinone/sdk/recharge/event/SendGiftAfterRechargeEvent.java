package com.zaltatro.fanxing.allinone.sdk.recharge.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/** Asks the live room to send the gift a recharge was made for. */
public class SendGiftAfterRechargeEvent implements BaseEvent {
    public int giftId;

    public SendGiftAfterRechargeEvent(int giftId) {
        this.giftId = giftId;
    }
}
