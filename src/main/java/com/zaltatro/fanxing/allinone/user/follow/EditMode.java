package com.zaltatro.fanxing.allinone.user.follow;

/** Whether the follow page's tabs are being edited or shown as they are. */
public enum EditMode {
    COMPLETE, EDIT
}
