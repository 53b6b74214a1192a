package com.zaltatro.fanxing.allinone.common.player;

/** Stand-in for the free-flow proxy's address that a player goes through. */
public class HttpProxyParam {
    public final String host;
    public final int port;

    public HttpProxyParam(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
