package com.zaltatro.fanxing.allinone.common.helper;

/** Whether the next user card is opened from the message center. */
public class ProfileCardConfig {
    private static boolean sFromMsgCenter;

    public static void setFromMsgCenter(boolean fromMsgCenter) {
        sFromMsgCenter = fromMsgCenter;
    }

}
