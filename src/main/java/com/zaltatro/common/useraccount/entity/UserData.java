package com.zaltatro.common.useraccount.entity;

/** A signed-in account: its user id and its session token as stored (encrypted). */
public class UserData {
    private final long userId;
    private final String token;

    public UserData(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
