package com.zaltatro.fanxing.allinone.common.config;

/** Switches of the chat page; this module turns voice input on and the verify gate off. */
public class ConfigSwitch {
    private static boolean sChatVerifyEnabled;
    private static boolean sVoiceInputEnabled = true;

    public static boolean isChatVerifyEnabled() {
        return sChatVerifyEnabled;
    }

    public static boolean isVoiceInputEnabled() {
        return sVoiceInputEnabled;
    }
}
