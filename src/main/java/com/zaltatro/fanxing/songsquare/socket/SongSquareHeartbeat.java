/*
 * Produces the keep-alive packets for the song-square socket, choosing text or binary form from
 * the protocol code the scheduler manager stamped on the connected address. configureHeartbeat has
 * to run with that address before sending for the protocol-specific choice to apply. Otherwise
 * heartbeatState stays 0 and the base class's packet is used.
 */
package com.zaltatro.fanxing.songsquare.socket;

import com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress;
import com.zaltatro.fanxing.allinone.base.connection.socket.heartbeat.BaseHeartbeat;
import com.zaltatro.fanxing.allinone.base.connection.socket.packet.HeartbeatPacket;
import com.zaltatro.fanxing.allinone.base.connection.socket.packet.Packet;
import com.zaltatro.fanxing.allinone.base.connection.socket.packet.TextPacket;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.HeartbeatResponse;
import com.zaltatro.fanxing.allinone.base.connection.socket.response.Response;
import com.zaltatro.fanxing.allinone.common.config.ConfigSwitches;

public class SongSquareHeartbeat extends BaseHeartbeat {
    private int heartbeatState;

    public void configureHeartbeat(ServerAddress addr) {
        if (addr == null) return;
        heartbeatState = addr.getProtocol();
        // Protocol 2 uses the short text name "H"; every other code uses the long request and
        // response names.
        if (heartbeatState != 2) {
            this.setRequestName("HEARTBEAT_REQUEST");
            this.setResponseName("HEARTBEAT_RESPONSE");
        } else {
            this.setRequestName("H");
            this.setResponseName("H");
        }
    }

    public SongSquareHeartbeat() {
        super("H", 25000L);
    }

    @Override
    public Packet getHeartbeatPacket() {
        // The flag is on only when both the helper's enabled switch and the config switch are on.
        boolean isSsl = SongSquareSocketHelper.isEnabled() && ConfigSwitches.isHeartbeatExtEnabled();

        // Codes 5 and 6 send a binary heartbeat tagged with the protocol, variant 2 when the flag
        // is on and 0 otherwise; code 2 sends text "H0" or "H"; any other code falls back to the
        // base packet.
        if (heartbeatState == 5 || heartbeatState == 6) {
            HeartbeatPacket packet = new HeartbeatPacket(isSsl ? 2 : 0);
            packet.setProtocolType(heartbeatState);
            return packet;
        } else if (heartbeatState == 2) {
            return new TextPacket(isSsl ? "H0" : "H");
        }
        return super.getHeartbeatPacket();
    }

    @Override
    public boolean matchesResponse(Response response) {
        if (response instanceof HeartbeatResponse) {
            HeartbeatResponse hr = (HeartbeatResponse) response;
            // A binary heartbeat reply counts only when its code is 0; other response types are
            // left to the base check.
            return hr.getCode() == 0;
        }
        return super.matchesResponse(response);
    }
}
