package com.zaltatro.fanxing.allinone.common.network.http;

/**
 * Stand-in for the free-flow HTTP proxy's link (an outside program): connected, and whether the
 * month's free traffic is used up.
 */
public class HttpProxyManager {
    private static final HttpProxyManager INSTANCE = new HttpProxyManager();
    private boolean mConnected;
    private boolean mFlowLimited;

    public static HttpProxyManager getInstance() {
        return INSTANCE;
    }

    public void setState(boolean connected, boolean flowLimited) {
        mConnected = connected;
        mFlowLimited = flowLimited;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isFlowLimited() {
        return mFlowLimited;
    }
}
