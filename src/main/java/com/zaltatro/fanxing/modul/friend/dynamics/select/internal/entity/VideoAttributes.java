/*
 * Carries a video's pixel width, height and rotation, and moves them between Android components
 * through a Parcel, writing and reading the three ints in one fixed order.
 */
package com.zaltatro.fanxing.modul.friend.dynamics.select.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class VideoAttributes implements Parcelable, BaseEntity {

    public int videoWidth;
    public int videoHeight;
    public int videoRotation;

    /**
     * Reads the fields in the same order writeToParcel writes them (width, height, then rotation);
     * changing one order without the other would swap values on arrival.
     */
    protected VideoAttributes(Parcel in) {
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        videoRotation = in.readInt();
    }

    public VideoAttributes() {
    }

    public static final Creator<VideoAttributes> CREATOR = new Creator<VideoAttributes>() {
        @Override
        public VideoAttributes createFromParcel(Parcel in) {
            return new VideoAttributes(in);
        }

        @Override
        public VideoAttributes[] newArray(int size) {
            return new VideoAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(videoRotation);
    }

    /**
     * Rotation plays no part here. A default-constructed instance keeps zero sizes and so reports
     * invalid.
     */
    public boolean isValid() {
        return videoWidth > 0 && videoHeight > 0;
    }
}
