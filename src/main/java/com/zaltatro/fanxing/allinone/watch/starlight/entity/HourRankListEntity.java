/*
 * Holds the hour-rank reply as a list of anchors, each a RankInfo under the name UserEntity.
 */
package com.zaltatro.fanxing.allinone.watch.starlight.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.watch.ranking.entity.RankInfo;

import java.util.ArrayList;

/** The hour rank: this hour's anchors, best first. */
public class HourRankListEntity implements BaseEntity {
    /**
     * Null until filled from a reply; the getter returns this list itself.
     */
    private ArrayList<UserEntity> thisHourRankList;

    public ArrayList<UserEntity> getThisHourRankList() {
        return thisHourRankList;
    }

    public static class UserEntity extends RankInfo {
    }
}
