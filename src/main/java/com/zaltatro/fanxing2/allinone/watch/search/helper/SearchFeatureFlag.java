/*
 * Reads the search feature flag from configuration once and caches it in a static field. Only a
 * value of 1 counts as enabled.
 */
package com.zaltatro.fanxing2.allinone.watch.search.helper;

public class SearchFeatureFlag {

    /**
     * -1 means not yet loaded. If the config itself returns -1, it is read again on every call.
     */
    private static int cachedFlag = -1;

    private static void loadFeatureFlag() {
        if (cachedFlag == -1) {
            cachedFlag = com.zaltatro.fanxing.allinone.common.config.ConfigManager.getSearchFeatureFlag();
        }
    }

    public static boolean isFeatureEnabled() {
        loadFeatureFlag();
        return cachedFlag == 1;
    }
}
