package com.zaltatro.common.entity;

/** The logged-in user's profile as the login and user-info replies give it. */
public class FxUserInfoEntity {
    private long userId;
    private long kugouId;
    private String nickName;

    public FxUserInfoEntity() {
    }

    public FxUserInfoEntity(long userId, long kugouId, String nickName) {
        this.userId = userId;
        this.kugouId = kugouId;
        this.nickName = nickName;
    }

    public long getUserId() {
        return userId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getNickName() {
        return nickName;
    }
}
