package com.zaltatro.fanxing.allinone.sdk.main.subscribe.view;

/**
 * The host app's "subscribe to the star's broadcasts" dialog.
 */
public interface SubscribeView {
    void setKugouId(long kugouId);

    void setUserId(long userId);

    void setRoomId(long roomId);

    void show(String userLogo, String nickName, boolean subscribed);

    void release();
}
