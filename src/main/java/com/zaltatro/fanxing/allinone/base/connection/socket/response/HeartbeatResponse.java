/*
 * Carries the integer code of one heartbeat reply as a decoded frame, read back through getCode.
 */
package com.zaltatro.fanxing.allinone.base.connection.socket.response;

public class HeartbeatResponse extends Response {
    private final int code;

    public HeartbeatResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
