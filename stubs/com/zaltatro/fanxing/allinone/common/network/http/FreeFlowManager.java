package com.zaltatro.fanxing.allinone.common.network.http;

import com.zaltatro.fanxing.allinone.common.player.HttpProxyParam;

/**
 * Stand-in for the carrier's free-flow service (an outside program): whether free flow is on, and
 * the proxy a stream goes through. A run or a test turns it on and gives the proxy.
 */
public class FreeFlowManager {
    private static final FreeFlowManager INSTANCE = new FreeFlowManager();
    private boolean mEnabled;
    private HttpProxyParam mProxy;

    public static FreeFlowManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled, HttpProxyParam proxy) {
        mEnabled = enabled;
        mProxy = proxy;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public HttpProxyParam getProxyParam(String url) {
        return mEnabled ? mProxy : null;
    }
}
