package com.zaltatro.fanxing.allinone.common.utils;

/**
 * Stand-in for the larger app's free-flow (carrier data-free) service, which is not part of this
 * module: it is never on, so media are never routed through the proxy.
 */
public final class FreeFlowHelper {
    private FreeFlowHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
