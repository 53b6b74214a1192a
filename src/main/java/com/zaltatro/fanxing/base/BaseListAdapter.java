/*
 * Keeps its rows in one list and calls notifyDataSetChanged after every change it makes to that
 * list; subclasses supply getView.
 */
package com.zaltatro.fanxing.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items (items, also named dataList). */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final List<T> items = new ArrayList<>();
    /**
     * The same list object as items, so a change made through either name shows in both.
     */
    protected final List<T> dataList = items;

    public BaseListAdapter() {
    }

    /**
     * Copies the given list's items, so later changes to that list do not reach the adapter.
     */
    public BaseListAdapter(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows, not items, when the list changes.
        return position;
    }

    public List<T> getData() {
        // The live list; editing it directly needs a notifyDataSetChanged afterwards.
        return items;
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addFirst(T item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // An out-of-range position is ignored, and nothing is notified.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
