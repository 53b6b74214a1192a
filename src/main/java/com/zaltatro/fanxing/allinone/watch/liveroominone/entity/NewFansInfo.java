package com.zaltatro.fanxing.allinone.watch.liveroominone.entity;

/**
 * The viewer's membership of a star's fans group.
 */
public class NewFansInfo {
    public int plateId;
    public String plateName;
    public int intimacyLevel;
    public int fansType;

    /** Advanced fans are fans type 2. */
    public boolean isAdvancedFans() {
        return fansType == 2;
    }

    public int convertType() {
        return isAdvancedFans() ? 2 : 1;
    }
}
