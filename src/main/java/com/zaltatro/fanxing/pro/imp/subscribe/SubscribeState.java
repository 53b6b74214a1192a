package com.zaltatro.fanxing.pro.imp.subscribe;

/** Whether I get a live-start reminder for one anchor (isSubscribe 1). */
public class SubscribeState {
    public long kugouId;
    public int isSubscribe;
}
