/*
 * Holds one short video search result and carries it, with its nested match ranges, through an
 * Android Parcel. Each level (the item, PosInfo and PosEntity) writes its fields in writeToParcel
 * and reads them back in its Parcel constructor in exactly the same order. Parcel and Bundle use
 * CREATOR to rebuild an object, and the nested lists are rebuilt through PosInfo.CREATOR and
 * PosEntity.CREATOR.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

/**
 * A short video found by a search. pos gives, per field ("title" or "nick_name"), the character
 * ranges that matched the keyword. It travels to the player page in a Bundle.
 */
public class ShortVideoSearchItem implements BaseEntity, Parcelable {
    /**
     * Strings start empty rather than null when the no-arg constructor builds the item; an item
     * read from a Parcel can still hold null wherever null was written.
     */
    public String id = "";
    public String title = "";
    public String nick_name = "";
    public String img = "";
    public String gif = "";
    public long likes;
    public long views;
    public List<PosInfo> pos;

    public ShortVideoSearchItem() {
    }

    /**
     * Reads in the order writeToParcel writes: five strings, two longs, then the list. Adding or
     * moving a field needs the same change in both places, or every later value is read from the
     * wrong slot.
     */
    protected ShortVideoSearchItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        nick_name = in.readString();
        img = in.readString();
        gif = in.readString();
        likes = in.readLong();
        views = in.readLong();
        pos = in.createTypedArrayList(PosInfo.CREATOR);
    }

    /** The cover shown in lists: the still image, else the animated one. */
    public String getListCover() {
        // An empty img also counts as absent: img "" with gif "a.gif" gives "a.gif". Otherwise gif
        // is returned as it is, even when it is empty or null.
        return img != null && img.length() > 0 ? img : gif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(nick_name);
        dest.writeString(img);
        dest.writeString(gif);
        dest.writeLong(likes);
        dest.writeLong(views);
        dest.writeTypedList(pos);
    }

    public static final Creator<ShortVideoSearchItem> CREATOR = new Creator<ShortVideoSearchItem>() {
        @Override
        public ShortVideoSearchItem createFromParcel(Parcel in) {
            return new ShortVideoSearchItem(in);
        }

        @Override
        public ShortVideoSearchItem[] newArray(int size) {
            return new ShortVideoSearchItem[size];
        }
    };

    public static class PosInfo implements BaseEntity, Parcelable {
        /**
         * Holds the name of the matched field, and pos holds the ranges matched within it.
         */
        public String filed = "";
        public List<PosEntity> pos;

        public PosInfo() {
        }

        protected PosInfo(Parcel in) {
            filed = in.readString();
            pos = in.createTypedArrayList(PosEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(filed);
            dest.writeTypedList(pos);
        }

        public static final Creator<PosInfo> CREATOR = new Creator<PosInfo>() {
            @Override
            public PosInfo createFromParcel(Parcel in) {
                return new PosInfo(in);
            }

            @Override
            public PosInfo[] newArray(int size) {
                return new PosInfo[size];
            }
        };
    }

    public static class PosEntity implements BaseEntity, Parcelable {
        public int start;
        public int end;

        public PosEntity() {
        }

        /**
         * Reads start, then end, in the order writeToParcel writes them.
         */
        protected PosEntity(Parcel in) {
            start = in.readInt();
            end = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(start);
            dest.writeInt(end);
        }

        public static final Creator<PosEntity> CREATOR = new Creator<PosEntity>() {
            @Override
            public PosEntity createFromParcel(Parcel in) {
                return new PosEntity(in);
            }

            @Override
            public PosEntity[] newArray(int size) {
                return new PosEntity[size];
            }
        };
    }
}
