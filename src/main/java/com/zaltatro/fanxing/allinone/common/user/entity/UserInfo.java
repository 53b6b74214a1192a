package com.zaltatro.fanxing.allinone.common.user.entity;

/** The logged-in user's profile. */
public class UserInfo {
    private String nickName = "";
    private String userLogo = "";

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
