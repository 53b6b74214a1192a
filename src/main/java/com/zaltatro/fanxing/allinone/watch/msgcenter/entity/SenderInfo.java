/*
 * A sender's id, levels, name and avatar, stored through SenderInfoDao and served by
 * MsgCenterSenderApi.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class SenderInfo implements BaseEntity {
    public long kugouId;
    public int richLevel;
    public int starLevel;
    public String nickName;
    public String userLogo;
}
