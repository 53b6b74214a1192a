/*
 * Carries the headline banner's reward items and turns one into a RewardModel, so the banner can
 * open the same pages as the feed. Each item has both an oss slot and a dance slot, and rewardType
 * picks which one is read.
 */
package com.zaltatro.fanxing.songsquare.entity;

import java.util.List;

/** The headline banner's rewards. */
public class SongSquareModel {
    public List<SongSquareItemModel> list;

    public static class SongSquareItemModel {
        /** 1 song (oss), 2 dance; -1 marks the empty placeholder. */
        public int rewardType;
        public HeadlineItem oss;
        public HeadlineItem dance;

        /** The reward with its serving anchor, as the choice page reads it; null without one. */
        public RewardModel convertRewardModel() {
            // Any type other than 1 or 2, such as the -1 placeholder, or an empty slot, gives
            // null.
            HeadlineItem item = rewardType == 1 ? oss : rewardType == 2 ? dance : null;
            if (item == null) {
                return null;
            }
            RewardModel reward = new RewardModel();
            reward.rewardId = item.rewardId;
            reward.rewardType = rewardType;
            // A banner item comes out only as waiting or serving: isServing 1 maps to status 2,
            // and anything else maps to 1.
            reward.status = item.isServing == 1 ? 2 : 1;
            reward.rewardAmount = item.rewardAmount;
            // The boss's id comes from userKugouId; the item's kugouId goes to the anchor below.
            reward.kugouId = item.userKugouId;
            reward.nickName = item.nickName;
            reward.userLogo = item.userLogo;
            // Oss is built only when a song name is present, and singerName is never filled here.
            if (item.songName != null) {
                reward.oss = new RewardModel.Oss();
                reward.oss.songName = item.songName;
            }
            RewardModel.Anchor star = new RewardModel.Anchor();
            star.roomId = item.roomId;
            star.kugouId = item.kugouId;
            star.nickName = item.starNickName;
            star.userLogo = item.starLogo;
            // The single anchor is marked as the chosen one (status 1) and as live (isLive 1)
            // whatever the item says; starKugouId is not copied.
            star.status = 1;
            star.isLive = 1;
            reward.getStars().add(star);
            return reward;
        }
    }

    public static class HeadlineItem {
        public int rewardId;
        public int rewardAmount;
        public long roomId;
        /** The serving anchor; kugouId is the one the room is entered with. */
        public long starKugouId;
        public long kugouId;
        public String starNickName;
        public String starLogo;
        public long userKugouId;
        public String nickName;
        public String userLogo;
        public String songName;
        public int isServing;
    }
}
