/*
 * Parcelable holder for channel search results: a total count and a list of SearchChannelInfo
 * entries. Instances shown here come only from a Parcel through CREATOR, which calls the protected
 * constructor. It has no setters; writeToParcel and the constructor share the order total first,
 * then the typed list.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelList implements Parcelable, PtcBaseEntity {

    private int total;
    /**
     * Starts as an empty list but is always replaced by the constructor's read, which returns null
     * if a null list was written.
     */
    private List<SearchChannelInfo> list = new ArrayList<>();

    /**
     * The only constructor, so objects are built by CREATOR, a subclass or code in the same
     * package.
     */
    protected SearchChannelList(Parcel in) {
        total = in.readInt();
        list = in.createTypedArrayList(SearchChannelInfo.CREATOR);
    }

    public List<SearchChannelInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeTypedList(list);
    }

    public static final Parcelable.Creator<SearchChannelList> CREATOR = new Parcelable.Creator<SearchChannelList>() {
        @Override
        public SearchChannelList createFromParcel(Parcel in) {
            return new SearchChannelList(in);
        }

        @Override
        public SearchChannelList[] newArray(int size) {
            return new SearchChannelList[size];
        }
    };
}
