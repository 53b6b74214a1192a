package com.zaltatro.fanxing.allinone.user.entity;

/**
 * A medal the user wears.
 */
public class UserMedalEntity {
    public long medalId;
    public String medalName;
    public String medalIcon;
}
