package com.zaltatro.fanxing.allinone.base.socket.client.request;

import com.zaltatro.fanxing.allinone.base.connection.socket.packet.Packet;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * A command sent to the socket server: its JSON form on the text framing, cmd plus binary body on
 * the binary framings.
 */
public abstract class SocketRequest extends Packet {
    protected abstract int getCmd();

    protected abstract JSONObject getJsonBody();

    protected abstract byte[] getBody();

    @Override
    public byte[] encode(int protocol) {
        if (isBinary(protocol)) {
            return withCmd(getCmd(), getBody());
        }
        return getJsonBody().toString().getBytes(Charset.forName("UTF-8"));
    }
}
