package com.zaltatro.fanxing.allinone.user.follow;

/** Whether a follow list is being edited (rows selectable) or shown as is. */
public enum ListEditState {
    COMPLETE, EDIT
}
