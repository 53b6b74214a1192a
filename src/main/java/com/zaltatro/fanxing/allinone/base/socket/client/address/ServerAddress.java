package com.zaltatro.fanxing.allinone.base.socket.client.address;

/**
 * One socket server address. protocol picks the framing: 5 and 6 are binary, 2 is text.
 */
public class ServerAddress {
    private final String host;
    private final int port;
    private int timeout;
    private String token;
    private int protocol;

    public ServerAddress(String host, int port, int timeout, String token) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.token = token;
    }

    /** A configured fallback address; its list position is its rank, so weight is not kept. */
    public ServerAddress(String host, int port, int protocol, int weight) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** Connect timeout in seconds; 0 means the default. */
    public int getTimeout() {
        return timeout;
    }

    /** The scheduler's soctoken for this address. */
    public String getToken() {
        return token;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
