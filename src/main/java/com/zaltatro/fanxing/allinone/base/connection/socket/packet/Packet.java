package com.zaltatro.fanxing.allinone.base.connection.socket.packet;

/**
 * Something sent over the socket. The connection writes each packet as one frame: a 4-byte
 * big-endian length, then the bytes of encode(protocol).
 */
public abstract class Packet {
    /** True for the binary framings (protocols 5 and 6): a 4-byte cmd, then the body. */
    public static boolean isBinary(int protocol) {
        return protocol == 5 || protocol == 6;
    }

    public abstract byte[] encode(int protocol);

    protected static byte[] withCmd(int cmd, byte[] body) {
        byte[] out = new byte[4 + body.length];
        out[0] = (byte) (cmd >>> 24);
        out[1] = (byte) (cmd >>> 16);
        out[2] = (byte) (cmd >>> 8);
        out[3] = (byte) cmd;
        System.arraycopy(body, 0, out, 4, body.length);
        return out;
    }
}
