/*
 * Holds one reward and the anchors who grabbed it, as Gson reads it from the server and as pages
 * pass it to each other. Parcelling writes the whole object as one JSON string, and CREATOR reads
 * it back with Gson, so every field travels and new fields need no parcel code. The getters mirror
 * the fields, some under two names, and getStars replaces a null list so callers can loop over it
 * or add to it without a check.
 */
package com.zaltatro.fanxing.songsquare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One reward: a boss offers rewardAmount star coins for a song (rewardType 1, oss) or a dance
 * (rewardType 2); anchors grab it (stars). status 0 rewarding, 1 waiting for service, 2 serving,
 * 3 finished, 4 cancelled. Parcelled as its JSON.
 */
public class RewardModel implements Parcelable {
    public int rewardId;
    public int rewardType;
    public int status;
    public int rewardAmount;
    public long userId;
    public long kugouId;
    /**
     * Gson keeps this default when the key is absent, so such a reply still gives a non-null name.
     */
    public String nickName = "";
    public String userLogo;
    public long createTime;
    public int richLevel;
    public Oss oss;
    /**
     * Starts empty, but a JSON null sets it to null, which getStars repairs.
     */
    public List<Anchor> stars = new ArrayList<>();

    public long getId() {
        return rewardId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Anchor> getStars() {
        // The replacement is stored, not just returned, so additions made through the result stay
        // on the model, as convertRewardModel relies on.
        if (stars == null) {
            stars = new ArrayList<>();
        }
        return stars;
    }

    /**
     * Returns the same list as getStars under a second name.
     */
    public List<Anchor> getStar() {
        return getStars();
    }

    /** The song of a song reward. */
    public static class Oss {
        public String songName;
        public String singerName;
    }

    public static class SingerExt {
        public int level;

        public int getLevel() {
            return level;
        }
    }

    /** An anchor who grabbed the reward; status 1 is the one chosen to serve it. */
    public static class Anchor {
        public long userId;
        public long kugouId;
        public long roomId;
        public String nickName = "";
        public String userLogo;
        public int status;
        public int isLive;
        public int isFollow;
        public int isOfficialSinger;
        public SingerExt singerExt;
        public float score;
        public int singLikeCnt;
        public int starLevel;

        public long getRoomId() {
            return roomId;
        }

        public long getKugouId() {
            return kugouId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public int getStatus() {
            return status;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        /**
         * These are stored as ints from JSON; only 1 counts as true, and 0 or any other value is
         * false.
         */
        public boolean isFollow() {
            return isFollow == 1;
        }

        public boolean isOfficialSinger() {
            return isOfficialSinger == 1;
        }

        public boolean IsOfficialSinger() {
            return isOfficialSinger();
        }

        public SingerExt getSingerExt() {
            return singerExt;
        }

        public float getScore() {
            return score;
        }

        public int getSingLikeCnt() {
            return singLikeCnt;
        }

        public int getStarLevel() {
            return starLevel;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole model, with its nested Oss and Anchor lists, goes as one JSON string;
        // describeContents stays 0 because the parcel holds no file descriptors.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<RewardModel> CREATOR = new Creator<RewardModel>() {
        @Override
        public RewardModel createFromParcel(Parcel in) {
            // Reads that single string back, so JSON nulls come back as null fields too; callers
            // read stars through getStars.
            return new Gson().fromJson(in.readString(), RewardModel.class);
        }

        @Override
        public RewardModel[] newArray(int size) {
            return new RewardModel[size];
        }
    };
}
