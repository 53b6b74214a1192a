package com.zaltatro.fanxing.allinone.core;

/**
 * How the module runs: embedded in the host app (setting fanxing.app.embedded), and whether the
 * free-flow service is offered (setting fanxing.app.freeflow, on unless set to false).
 */
public class AppMode {
    public static boolean isEmbedded() {
        return Boolean.getBoolean("fanxing.app.embedded");
    }

    public static boolean isFreeFlowSupported() {
        return !"false".equals(System.getProperty("fanxing.app.freeflow"));
    }
}
