/*
 * Describes one star entry in search results, with identity, room, live and level fields. Most int
 * flags are read through predicates that compare them to fixed codes: liveStatus 1 means living,
 * roomType 2 voice and 1 channel, and fullMatch, isFollow and roomLimit count as true only at
 * exactly 1.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.common.config.FeatureConfig;
import com.zaltatro.fanxing.allinone.watch.pk.entity.VerifyInfo;

public class StarEntity implements BaseEntity {
    public static final int STATUS_IS_LIVING = 1;
    public long kugouId;
    public String nickname;
    public VerifyInfo verifyInfo;
    public long userId;
    public int streamType;
    public String logo;
    public int roomId;
    public String roomSlogan;
    public String roomLabel;
    public int liveStatus;
    public int isPk;
    public long lastLiveTime;
    public int starLevel;
    public String pkId;
    public String repreSong;
    public String coverImage = "";
    public int fansCount;
    public int roomType;
    public int reviewRoomType;
    public int liveMode;
    public int richLevel;
    /**
     * These flags are private, so callers read them only through isFullMatch, isFollow and
     * hasLimit.
     */
    private int fullMatch;
    private int isFollow;
    private int roomLimit;
    /**
     * Defaults to -1 rather than 0 until setSignType assigns it.
     */
    public int signType = -1;

    /**
     * True when either verification status equals 1; a missing verifyInfo gives false instead of a
     * NullPointerException.
     */
    public boolean isOfficialSinger() {
        if (this.verifyInfo == null) {
            return false;
        }
        return this.verifyInfo.kugou_v_status == 1 || this.verifyInfo.tme_v_status == 1;
    }

    public boolean isVoiceRoom() {
        return this.roomType == 2;
    }

    public boolean isChannelRoom() {
        return this.roomType == 1;
    }

    public boolean isLiving() {
        return liveStatus == STATUS_IS_LIVING;
    }

    /**
     * True only when not living and reviewRoomType is 0; a living room or any other reviewRoomType
     * gives false.
     */
    public boolean isCommonOfflineRoom() {
        return !isLiving() && reviewRoomType == 0;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    /**
     * Needs both the flag at 1 and FeatureConfig.isFullMatchEnabled(), so turning the feature off
     * hides every full match.
     */
    public boolean isFullMatch() {
        return fullMatch == 1 && FeatureConfig.isFullMatchEnabled();
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public boolean hasLimit() {
        return roomLimit == 1;
    }
}
