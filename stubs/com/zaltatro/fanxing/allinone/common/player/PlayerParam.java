package com.zaltatro.fanxing.allinone.common.player;

/** What a stand-in player opens: the path, the play type and, under free flow, the proxy. */
public class PlayerParam {
    public String path;
    public int playType;
    public boolean useStuckCache;
    public HttpProxyParam httpProxyParam;
}
