package com.zaltatro.fanxing.allinone.sdk.recharge.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/** Posted when a channel's payment finished: the state and the channel (1 Alipay, 2 WeChat, 3 debit, 4 credit). */
public class RechargeEvent implements BaseEvent {
    public int state;
    public int channel;

    public RechargeEvent(int state, int channel) {
        this.state = state;
        this.channel = channel;
    }
}
