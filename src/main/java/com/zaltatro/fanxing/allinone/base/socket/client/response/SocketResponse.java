package com.zaltatro.fanxing.allinone.base.socket.client.response;

import com.zaltatro.fanxing.allinone.base.connection.socket.response.Response;

/** A server message (not a heartbeat reply). */
public abstract class SocketResponse extends Response {
}
