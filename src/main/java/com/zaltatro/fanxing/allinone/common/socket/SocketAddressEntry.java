package com.zaltatro.fanxing.allinone.common.socket;

/** A configured fallback socket address. */
public class SocketAddressEntry {
    public String host;
    public int port;
    public int protocol;
    public int weight;
}
