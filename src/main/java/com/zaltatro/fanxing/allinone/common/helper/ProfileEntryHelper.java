package com.zaltatro.fanxing.allinone.common.helper;

/** Whether the next user page is opened from a chat. */
public class ProfileEntryHelper {
    private static boolean sEnterFromChat;

    public static void setEnterFromChat(boolean fromChat) {
        sEnterFromChat = fromChat;
    }

}
