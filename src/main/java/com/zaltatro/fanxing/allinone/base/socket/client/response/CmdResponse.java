/*
 * Holds one binary-framed message as its integer cmd and body bytes; getBody returns the stored
 * array itself, not a copy.
 */
package com.zaltatro.fanxing.allinone.base.socket.client.response;

import com.zaltatro.fanxing.allinone.common.socket.agent.AgentResponse;

/** A binary-framed message: its cmd and undecoded body. */
public class CmdResponse extends SocketResponse implements AgentResponse {
    private final int cmd;
    private final byte[] body;

    public CmdResponse(int cmd, byte[] body) {
        this.cmd = cmd;
        this.body = body;
    }

    public int getCmd() {
        return cmd;
    }

    public byte[] getBody() {
        return body;
    }
}
