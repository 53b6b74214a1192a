/*
 * Base RecyclerView adapter that keeps its rows as ListItemWrapper objects in one shared list.
 * Subclasses add data through helpers that wrap each element, one wrapper per element, and read
 * rows back with a bounds-checked getItem.
 */
package com.zaltatro.fanxing2.search.adapter;

import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.allinone.common.widget.ListItemWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class WrappedListAdapter extends RecyclerView.Adapter {

    protected List<ListItemWrapper> items = new ArrayList<>();

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    protected ListItemWrapper getItem(int position) {
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    /**
     * originList must be non-null; order is kept.
     */
    protected static <T> List<ListItemWrapper<T>> wrapList(List<T> originList) {
        List<ListItemWrapper<T>> wraps = new ArrayList<>(originList.size());
        for (T t : originList) {
            wraps.add(new ListItemWrapper<>(t));
        }
        return wraps;
    }

    protected static <T> ListItemWrapper<T> wrap(T origin) {
        return new ListItemWrapper<>(origin);
    }

    protected <T> void addItems(List<T> itemList) {
        items.addAll(wrapList(itemList));
    }

    /**
     * Returns false for a null list, an index past the end, an empty list, or a negative index,
     * where the exception is caught and logged.
     */
    protected <T> boolean insertItems(int index, List<T> itemList) {
        boolean isInserted = false;
        try {
            if (index <= items.size() && itemList != null) {
                isInserted = items.addAll(index, wrapList(itemList));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return isInserted;
    }

    protected <T> void addItem(T item) {
        items.add(wrap(item));
    }
}
