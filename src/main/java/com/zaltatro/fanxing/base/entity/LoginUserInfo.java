package com.zaltatro.fanxing.base.entity;

/** The signed-in user as the "me" page's parts read it. */
public class LoginUserInfo {
    private final long kugouId;
    public int starvipType;
    public int starvipLevel;
    public String kingName;

    public LoginUserInfo(long kugouId) {
        this.kugouId = kugouId;
    }

    public long getKugouId() {
        return kugouId;
    }
}
