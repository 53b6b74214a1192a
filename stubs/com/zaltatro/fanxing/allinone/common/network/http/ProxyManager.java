package com.zaltatro.fanxing.allinone.common.network.http;

/**
 * Stand-in for the free-flow proxy's state (an outside program): enabled by the user, and
 * reachable now.
 */
public class ProxyManager {
    private static final ProxyManager INSTANCE = new ProxyManager();
    private boolean mEnabled;
    private boolean mAvailable;

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    public void setProxyEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setProxyAvailable(boolean available) {
        mAvailable = available;
    }

    public boolean isProxyEnabled() {
        return mEnabled;
    }

    public boolean isProxyAvailable() {
        return mEnabled && mAvailable;
    }
}
