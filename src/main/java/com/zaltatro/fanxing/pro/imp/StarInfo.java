package com.zaltatro.fanxing.pro.imp;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * A star's value: starValue now, starCurValue where the current level starts, starNextValue
 * where the next one starts (0 at the top level).
 */
public class StarInfo implements PtcBaseEntity {
    public double starValue;
    public long starCurValue;
    public long starNextValue;

    public double getStarValue() {
        return starValue;
    }

    public long getStarCurValue() {
        return starCurValue;
    }

    public long getStarNextValue() {
        return starNextValue;
    }
}
