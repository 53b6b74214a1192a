package com.zaltatro.fanxing.pro.imp;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * A verified singer's level: level (0 before the first), duration (days verified, 0 when not
 * verified), hot (heat gathered) and nextHot (heat the next level needs).
 */
public class SingerExtEntity implements PtcBaseEntity, java.io.Serializable {
    private int level;
    private int duration;
    private int hot;
    private int nextHot;

    public boolean isSinger() {
        return duration > 0 || level > 0;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getNextHot() {
        return nextHot;
    }

    public void setNextHot(int nextHot) {
        this.nextHot = nextHot;
    }
}
