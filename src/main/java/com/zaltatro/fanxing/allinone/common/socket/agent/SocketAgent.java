package com.zaltatro.fanxing.allinone.common.socket.agent;

import com.zaltatro.fanxing.allinone.base.socket.client.request.SocketRequest;

/** Keeps one socket for a feature: connects on start, leaves on stop. */
public interface SocketAgent {
    void start();

    void stop();

    void send(SocketRequest packet);
}
