/*
 * The contract for a message list. DataHandler matches getType() against its map keys and routes
 * the matching list to updateData.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.f;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;

import java.util.List;

public interface MsgCenterListener {
    int getType();

    void updateData(List<ChatMsgEntity> entities);

    long getTimeStamp();

    void refresh();

    void release();

    boolean isVisible();
}
