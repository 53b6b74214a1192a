/*
 * Backs a BaseAdapter with a private list that setData replaces; row ids are the positions.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> dataList = new ArrayList<>();

    public void setData(List<T> data) {
        // Copying keeps later changes to the caller's list out of the adapter; null data gives an
        // empty list.
        dataList = new ArrayList<>();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
