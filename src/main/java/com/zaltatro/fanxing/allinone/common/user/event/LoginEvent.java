package com.zaltatro.fanxing.allinone.common.user.event;

/** what: 257 logged in, 260 logged out. */
public class LoginEvent {
    public final int what;

    public LoginEvent(int what) {
        this.what = what;
    }
}
