/*
 * A Parcelable channel hit. cid and then name are written and read in that fixed order, and
 * writeToParcel and the Parcel constructor must stay in step for the values to round-trip.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A channel found by a search. */
public class SearchChannelInfo implements Parcelable {
    public int cid;
    public String name;

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR calls this constructor.
     */
    protected SearchChannelInfo(Parcel in) {
        cid = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(name);
    }

    public static final Creator<SearchChannelInfo> CREATOR = new Creator<SearchChannelInfo>() {
        @Override
        public SearchChannelInfo createFromParcel(Parcel in) {
            return new SearchChannelInfo(in);
        }

        @Override
        public SearchChannelInfo[] newArray(int size) {
            return new SearchChannelInfo[size];
        }
    };
}
