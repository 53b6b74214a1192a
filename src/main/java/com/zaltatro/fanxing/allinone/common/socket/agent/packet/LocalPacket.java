package com.zaltatro.fanxing.allinone.common.socket.agent.packet;

/** A request that is dispatched in-process to the listeners instead of going over the socket. */
public interface LocalPacket {
    Object getData();
}
