package com.zaltatro.fanxing.allinone.common.socket.entity;

import com.zaltatro.fanxing.allinone.base.socket.client.response.CmdResponse;

/** One socket message as the listeners get it; content is the raw JSON text. */
public class SocketEntity {
    public int cmd;
    public String content;
    public Object extra;
    public int roomId;
    public long senderId;
    public CmdResponse response;
}
