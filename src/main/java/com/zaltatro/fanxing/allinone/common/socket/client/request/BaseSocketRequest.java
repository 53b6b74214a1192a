package com.zaltatro.fanxing.allinone.common.socket.client.request;

import com.zaltatro.fanxing.allinone.base.socket.client.request.SocketRequest;

/** A fanxing socket command; subclasses give its cmd, JSON form and binary body. */
public abstract class BaseSocketRequest extends SocketRequest {
}
