/*
 * A conversation partner's online, live and party state and their room ids, kept in
 * MsgCenterEntity.msgCenterStatus.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class MsgCenterStatusEntity implements BaseEntity {
    public int onlineStatus;
    public int liveStatus;
    public int roomId;
    public int partyStatus;
    public int partyRoomId;
}
