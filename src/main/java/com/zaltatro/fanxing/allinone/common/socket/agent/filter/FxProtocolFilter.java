/*
 * Turns one received frame into a Response for the socket client. On a binary protocol the first
 * four bytes are a big-endian cmd and the rest is the body: cmd 0 becomes a heartbeat reply, and
 * any other cmd a CmdResponse. On text, the UTF-8 string is either the heartbeat's reply name or a
 * JSON message. A frame that fits neither gives null rather than an exception.
 */
package com.zaltatro.fanxing.allinone.common.socket.agent.filter;

import com.zaltatro.fanxing.allinone.base.connection.socket.heartbeat.BaseHeartbeat;
import com.zaltatro.fanxing.allinone.base.connection.socket.packet.Packet;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.HeartbeatResponse;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.Response;
import com.zaltatro.fanxing.allinone.base.socket.client.response.CmdResponse;
import com.zaltatro.fanxing.allinone.base.socket.client.response.JsonResponse;

import org.json.JSONException;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Decodes the fanxing frames. Binary: a 4-byte cmd, cmd 0 being the heartbeat reply with its code
 * byte. Text: the heartbeat reply name, or one JSON message.
 */
public class FxProtocolFilter implements com.zaltatro.fanxing.allinone.base.socket.client.config.SocketClientConfig.Filter {
    @Override
    public Response decode(int protocol, byte[] frame, BaseHeartbeat heartbeat) {
        if (Packet.isBinary(protocol)) {
            if (frame.length < 4) {
                return null;
            }
            // Each byte is masked with 0xff before the shift so that a byte above 0x7f adds no
            // sign bits: bytes 00 00 01 F4 give cmd 500, not a negative number.
            int cmd = ((frame[0] & 0xff) << 24) | ((frame[1] & 0xff) << 16) | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
            byte[] body = Arrays.copyOfRange(frame, 4, frame.length);
            if (cmd == 0) {
                // An empty body gives heartbeat code 0.
                return new HeartbeatResponse(body.length > 0 ? body[0] : 0);
            }
            return new CmdResponse(cmd, body);
        }
        String text = new String(frame, Charset.forName("UTF-8"));
        // With a null heartbeat this check is skipped, and every text frame goes on to JSON
        // parsing.
        if (heartbeat != null && text.equals(heartbeat.getResponseName())) {
            return new HeartbeatResponse(0);
        }
        try {
            return new JsonResponse(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
