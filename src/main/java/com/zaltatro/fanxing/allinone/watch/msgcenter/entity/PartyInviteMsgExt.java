/*
 * Party invite ext, decoded for fxMsgType 15 by MsgExtInfo.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class PartyInviteMsgExt extends ExtBusinessData {
    public String url;
    public String title = "";
    public int roomId;
}
