/*
 * A UI message that adds an optional chat card, a tips logo and the isCurrentPlay flag that
 * VoiceMsgHolder reads for its play marker.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class ChatMsgEntityForUI extends MsgEntityBaseForUI {
    public ChatCardEntity chatCardEntity;
    public String tipsLogo;
    public boolean isCurrentPlay;
}
