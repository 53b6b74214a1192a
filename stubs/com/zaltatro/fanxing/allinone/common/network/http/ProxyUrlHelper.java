package com.zaltatro.fanxing.allinone.common.network.http;

/**
 * Stand-in for the larger app's free-flow proxy rules: an http(s) media URL may go through the
 * proxy (which FreeFlowHelper keeps off here).
 */
public final class ProxyUrlHelper {
    private static final ProxyUrlHelper INSTANCE = new ProxyUrlHelper();

    public static ProxyUrlHelper getInstance() {
        return INSTANCE;
    }

    private ProxyUrlHelper() {
    }

    public boolean isProxyable(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
