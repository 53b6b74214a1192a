package com.zaltatro.fanxing.allinone.base.connection.socket.response;

/** One decoded frame from the server. */
public abstract class Response {
}
