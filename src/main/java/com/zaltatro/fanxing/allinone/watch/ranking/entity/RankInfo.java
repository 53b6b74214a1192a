/*
 * Rank-list entry for one anchor, with public profile and score fields and private flags read
 * through getters.
 */
package com.zaltatro.fanxing.allinone.watch.ranking.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/**
 * One anchor of a rank list. status 1 is live on PC, 2 live on mobile, 0 offline.
 */
public class RankInfo implements BaseEntity {
    public long kugouId;
    public long userId;
    public String nickName = "";
    public String userLogo = "";
    public int roomId;
    public int status;
    public long cost;
    private int isPk;
    private int liveMode;
    private int streamType;
    private int isFollow;

    public boolean isLiving() {
        // Statuses 1 and 2 count as live; any other value, including 0, does not.
        return status == 1 || status == 2;
    }

    public int getIsPk() {
        return isPk;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public int getStreamType() {
        return streamType;
    }

    public boolean isFollow() {
        // Only the value 1 counts as followed.
        return isFollow == 1;
    }
}
