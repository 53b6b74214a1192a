package com.zaltatro.fanxing.allinone.base.connection.socket.packet;

/**
 * Binary heartbeat: cmd 0 with one flag byte (2 asks for the extended reply).
 */
public class HeartbeatPacket extends Packet {
    private final int flag;
    private int protocolType;

    public HeartbeatPacket(int flag) {
        this.flag = flag;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    @Override
    public byte[] encode(int protocol) {
        return withCmd(0, new byte[]{(byte) flag, (byte) protocolType});
    }
}
