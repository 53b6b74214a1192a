package com.zaltatro.fanxing.allinone.common.user.entity;

/** The logged-in user's profile as the MV comments read it. */
public interface UserInfo {
    String getNickName();

    String getUserLogo();
}
