/*
 * Chat card data for a target user: profile fields, chat tip lines, and a voice clip URL with its
 * duration.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

public class ChatCardEntity implements BaseEntity {
    public long targetKugouId;
    public String nickName;
    public String userLogo;
    public int sex;
    public int age;
    public List<String> chatTips;
    public String voiceUrl;
    public int duration;
}
