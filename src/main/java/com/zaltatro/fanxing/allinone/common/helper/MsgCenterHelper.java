package com.zaltatro.fanxing.allinone.common.helper;

/** Whether the last user page was opened from the message center's contacts. */
public class MsgCenterHelper {
    private static boolean sProfileClicked;

    public static void setProfileClicked(boolean clicked) {
        sProfileClicked = clicked;
    }

}
