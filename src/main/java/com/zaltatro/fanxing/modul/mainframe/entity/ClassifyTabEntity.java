/*
 * Carries a tab's id and name and can be passed as a Parcelable; CREATOR rebuilds it through the
 * Parcel constructor.
 */
package com.zaltatro.fanxing.modul.mainframe.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A category tab of the home page. */
public class ClassifyTabEntity implements Parcelable {
    private int cId;
    private String cName;

    public ClassifyTabEntity() {
    }

    /**
     * Reads in the order writeToParcel writes, an int and then a string, so a new field must be
     * added to both in the same order.
     */
    protected ClassifyTabEntity(Parcel in) {
        cId = in.readInt();
        cName = in.readString();
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cId);
        dest.writeString(cName);
    }

    /**
     * Android looks up this static CREATOR by name to unparcel the class.
     */
    public static final Creator<ClassifyTabEntity> CREATOR = new Creator<ClassifyTabEntity>() {
        @Override
        public ClassifyTabEntity createFromParcel(Parcel in) {
            return new ClassifyTabEntity(in);
        }

        @Override
        public ClassifyTabEntity[] newArray(int size) {
            return new ClassifyTabEntity[size];
        }
    };
}
