package com.zaltatro.fanxing.allinone.sdk.user.entity;

/**
 * A medal of the medal wall; medallight 1 once the user has earned it.
 */
public class MedalEntity {
    public long medalId;
    public String medalName;
    public String medalIcon;
    public int medallight;
}
