/*
 * Wraps one page of anchor search results: a total count plus the SearchAnchorInfo entries, sent
 * through a Parcel. writeToParcel writes the total and then the typed list, and the Parcel
 * constructor reads them back in that order, using SearchAnchorInfo.CREATOR to rebuild each entry.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchAnchorList implements Parcelable, PtcBaseEntity {
    private int total;
    /**
     * Starts empty, so a new object returns an empty list rather than null; setList and the Parcel
     * constructor can replace it, and either can leave it null.
     */
    private List<SearchAnchorInfo> list = new ArrayList<>();

    public SearchAnchorList() {

    }

    protected SearchAnchorList(Parcel in) {
        total = in.readInt();
        // Replaces the default list. If a null list was written, this returns null.
        list = in.createTypedArrayList(SearchAnchorInfo.CREATOR);
    }

    public static final Parcelable.Creator<SearchAnchorList> CREATOR = new Parcelable.Creator<SearchAnchorList>() {
        @Override
        public SearchAnchorList createFromParcel(Parcel in) {
            return new SearchAnchorList(in);
        }

        @Override
        public SearchAnchorList[] newArray(int size) {
            return new SearchAnchorList[size];
        }
    };

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchAnchorInfo> getList() {
        return list;
    }

    public void setList(List<SearchAnchorInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        // The total must be written before the list, matching the read order in the Parcel
        // constructor.
        dest.writeTypedList(list);
    }

    @Override
    public String toString() {
        return "SearchAnchorList{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
