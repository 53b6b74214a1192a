/*
 * Carries one song-square socket message whose payload is a nested Content object describing a
 * reward task event, and lets it travel between Android components as a Parcelable. The outer
 * object parcels only its content reference, while Content parcels its own fields in a fixed order
 * that its Parcel constructor reads back in the same order. Readers of the nickname go through
 * getUserNickName, which falls back from one name field to another.
 */
package com.zaltatro.fanxing.songsquare.socket;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity.MobileSocketEntity;

public class FxSongSquareMsg extends MobileSocketEntity implements Parcelable {
    public Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Rebuilds a message through the protected Parcel constructor, so that constructor and
     * writeToParcel must stay in step.
     */
    public static final Creator<FxSongSquareMsg> CREATOR = new Creator<FxSongSquareMsg>() {
        @Override
        public FxSongSquareMsg createFromParcel(Parcel in) {
            return new FxSongSquareMsg(in);
        }

        @Override
        public FxSongSquareMsg[] newArray(int size) {
            return new FxSongSquareMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only content is written, so fields inherited from MobileSocketEntity are not restored by
        // the Parcel constructor after a round trip.
        dest.writeParcelable(this.content, flags);

    }

    public FxSongSquareMsg() {
    }

    protected FxSongSquareMsg(Parcel in) {
        // The nested class's loader is passed so the framework can instantiate Content; a content
        // written as null reads back as null.
        this.content = in.readParcelable(Content.class.getClassLoader());
    }

    /**
     * Plain data for one task event, set through the setters or a parcel; msgType is compared
     * against the TYPE_ constants.
     */
    public static class Content implements Parcelable, BaseEntity {

        /**
         * 任务事件类型: 0=任务创建
         */
        public static final int TYPE_CREATED = 0;
        /**
         * 任务事件类型: 1=任务变化
         */
        public static final int TYPE_CHANGED = 1;
        /**
         * 任务事件类型: 2=任务被抢
         */
        public static final int TYPE_HUNTED = 2;

        private int rewardId;
        private int result;
        private String userNickName = "";
        /**
         * Fallback name read by getUserNickName; it is not parceled, so after unparceling it holds
         * its empty initial value.
         */
        private String nickName = "";
        private String songName = "";
        private String singerName = "";
        private String starNickName = "";
        private int gotRewardAmount;
        private long userKugouId;
        private int msgType;//0=任务创建;1=任务变化;2=任务被抢

        public String getStarNickName() {
            return starNickName;
        }

        public void setStarNickName(String starNickName) {
            this.starNickName = starNickName;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getUserNickName() {
            // Returns userNickName unless it is null or empty, then nickName; for example
            // userNickName "" and nickName "abc" gives "abc".
            return TextUtils.isEmpty(userNickName) ? nickName : userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public String getSingerName() {
            return singerName;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public int getGotRewardAmount() {
            return gotRewardAmount;
        }

        public void setGotRewardAmount(int gotRewardAmount) {
            this.gotRewardAmount = gotRewardAmount;
        }

        public long getUserKugouId() {
            return userKugouId;
        }

        public void setUserKugouId(long userKugouId) {
            this.userKugouId = userKugouId;
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here (reward id, result, user nickname, song, singer, amount, user
            // id, message type, star nickname) must match the reads in the Parcel constructor
            // field for field, so a new field has to be appended in both places.
            dest.writeInt(this.rewardId);
            dest.writeInt(this.result);
            dest.writeString(this.userNickName);
            dest.writeString(this.songName);
            dest.writeString(this.singerName);
            dest.writeInt(this.gotRewardAmount);
            dest.writeLong(this.userKugouId);
            dest.writeInt(this.msgType);
            dest.writeString(this.starNickName);
        }

        protected Content(Parcel in) {
            this.rewardId = in.readInt();
            this.result = in.readInt();
            // readString returns null when null was written, which replaces the empty-string
            // default.
            this.userNickName = in.readString();
            this.songName = in.readString();
            this.singerName = in.readString();
            this.gotRewardAmount = in.readInt();
            this.userKugouId = in.readLong();
            this.msgType = in.readInt();
            this.starNickName = in.readString();
        }
    }
}
