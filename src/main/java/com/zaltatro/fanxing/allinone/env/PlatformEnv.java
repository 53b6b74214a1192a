package com.zaltatro.fanxing.allinone.env;

/** The app this module runs in: the full app (not the lite one), without a chat input delegate. */
public class PlatformEnv {
    public static boolean isLiteMode() {
        return false;
    }

    public static boolean isChatDelegateEnabled() {
        return false;
    }
}
