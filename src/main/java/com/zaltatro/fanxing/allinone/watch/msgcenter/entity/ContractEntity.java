/*
 * One contact: user id, name and avatar, level fields, a friend flag, live, online and party
 * statuses with the party room, plus sex and age.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class ContractEntity implements BaseEntity {
    public long kugouId;
    public String nickName;
    public String userLogo;
    public int richLevel;
    public int arliveRichLevel;
    public int starLevel;
    public int isFriend;
    public int liveStatus;
    public int onlineStatus;
    public int partyStatus;
    public int partyRoomId;
    public int sex;
    public int age;
}
