/*
 * Wraps a fixed string as a packet whose encoded bytes are always its UTF-8 form, whatever
 * protocol number is passed.
 */
package com.zaltatro.fanxing.allinone.base.connection.socket.packet;

import java.nio.charset.Charset;

public class TextPacket extends Packet {
    private final String text;

    public TextPacket(String text) {
        this.text = text;
    }

    @Override
    public byte[] encode(int protocol) {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
