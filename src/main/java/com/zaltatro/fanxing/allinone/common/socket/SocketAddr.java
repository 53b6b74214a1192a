package com.zaltatro.fanxing.allinone.common.socket;

/** One address of the socket scheduler's answer. */
public class SocketAddr {
    public String host;
    public int port;
    public int timeout;
    public String token;
    public boolean secure;

    public SocketAddr(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
