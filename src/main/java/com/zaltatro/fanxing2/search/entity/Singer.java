/*
 * Carries a singer's id and name across a Parcel, with the id written and read first. The only
 * constructor is protected and reads a Parcel, so outside its package and subclasses a Singer can
 * only be built through CREATOR. toString returns nickName as it is, so it can be null when null
 * was written.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A singer of a live show; its text form is the singer's name. */
public class Singer implements Parcelable {
    public long userId;
    public String nickName;

    protected Singer(Parcel in) {
        userId = in.readLong();
        nickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(nickName);
    }

    @Override
    public String toString() {
        return nickName;
    }

    public static final Creator<Singer> CREATOR = new Creator<Singer>() {
        @Override
        public Singer createFromParcel(Parcel in) {
            return new Singer(in);
        }

        @Override
        public Singer[] newArray(int size) {
            return new Singer[size];
        }
    };
}
