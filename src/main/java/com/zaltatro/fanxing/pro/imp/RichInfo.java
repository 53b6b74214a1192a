package com.zaltatro.fanxing.pro.imp;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * A user's wealth: richValue now, richCurValue where the current level starts, richNextValue
 * where the next one starts (0 at the top level).
 */
public class RichInfo implements PtcBaseEntity {
    public double richValue;
    public long richCurValue;
    public long richNextValue;

    public double getRichValue() {
        return richValue;
    }

    public long getRichCurValue() {
        return richCurValue;
    }

    public long getRichNextValue() {
        return richNextValue;
    }
}
