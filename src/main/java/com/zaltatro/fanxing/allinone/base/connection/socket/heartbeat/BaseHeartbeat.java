package com.zaltatro.fanxing.allinone.base.connection.socket.heartbeat;

import com.zaltatro.fanxing.allinone.base.connection.socket.packet.Packet;
import com.zaltatro.fanxing.allinone.base.connection.socket.packet.TextPacket;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.Response;

/**
 * Keeps a connection alive: the connection sends getHeartbeatPacket() every interval and drops the
 * replies that matchesResponse() accepts instead of handing them to the listener.
 */
public class BaseHeartbeat {
    private String requestName;
    private String responseName;
    private final long interval;

    public BaseHeartbeat(String name, long interval) {
        this.requestName = name;
        this.responseName = name;
        this.interval = interval;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

    public String getResponseName() {
        return responseName;
    }

    public long getInterval() {
        return interval;
    }

    public Packet getHeartbeatPacket() {
        return new TextPacket(requestName);
    }

    public boolean matchesResponse(Response response) {
        return false;
    }
}
