package com.zaltatro.fanxing.allinone.user.space.mime.model;

/** The profile fields an edit submits; updateType: 1 avatar, 2 nickname, 3 sex or location. */
public class EditUserInfo {
    public long userId;
    public String nickName;
    public String userLogo;
    public int sex;
    public String location;
    public int updateType;
}
