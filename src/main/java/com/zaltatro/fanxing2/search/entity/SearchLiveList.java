/*
 * Parcelable page of live-show search results holding a total count and SearchLiveInfo entries.
 * writeToParcel writes the total and then the typed list, and the Parcel constructor reads them in
 * that same order, rebuilding each entry through SearchLiveInfo.CREATOR.
 */
package com.zaltatro.fanxing2.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveList implements Parcelable, PtcBaseEntity {
    private int total;
    /**
     * Empty until replaced, so a default-constructed object never returns null from getList;
     * setList or a Parcel holding a null list can make it null.
     */
    private List<SearchLiveInfo> list = new ArrayList<>();

    public SearchLiveList() {

    }

    protected SearchLiveList(Parcel in) {
        total = in.readInt();
        // Must follow the total read, because writeToParcel puts the total first.
        list = in.createTypedArrayList(SearchLiveInfo.CREATOR);
    }

    public List<SearchLiveInfo> getList() {
        return list;
    }

    public void setList(List<SearchLiveInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        // Writes each SearchLiveInfo with its own writeToParcel, so entry order is kept on the
        // reading side.
        dest.writeTypedList(list);
    }

    public static final Parcelable.Creator<SearchLiveList> CREATOR = new Parcelable.Creator<SearchLiveList>() {
        @Override
        public SearchLiveList createFromParcel(Parcel in) {
            return new SearchLiveList(in);
        }

        @Override
        public SearchLiveList[] newArray(int size) {
            return new SearchLiveList[size];
        }
    };

    @Override
    public String toString() {
        return "SearchLiveList{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
