/*
 * A BaseEvent carrying a gift id, gift URL and global id. All three are public, mutable fields
 * filled by the constructor.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class SendGiftSucessEvent implements BaseEvent {

    public long giftId;

    public String giftUrl;

    public String globalId;

    public SendGiftSucessEvent(long giftId,String giftUrl,String globalId) {
        this.giftId = giftId;
        this.giftUrl = giftUrl;
        this.globalId = globalId;
    }
}
