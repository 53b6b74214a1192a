/*
 * Holds a RecyclerView adapter's rows as ItemWrapper objects and gives subclasses helpers to wrap
 * raw values and add them at the end or at a position. Index reads return null outside the list
 * instead of throwing. No helper here notifies the RecyclerView of changes.
 */
package com.zaltatro.fanxing2.search.adapter;

import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.allinone.common.widget.ItemWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter extends RecyclerView.Adapter {
    protected List<ItemWrapper> items = new ArrayList();

    protected ItemWrapper getItemAt(int index) {
        if (index < 0 || index >= this.items.size()) {
            return null;
        }
        return (ItemWrapper) this.items.get(index);
    }

    protected static <T> List<ItemWrapper<T>> wrapAll(List<T> list) {
        List<ItemWrapper<T>> rs = new ArrayList(list.size());
        for (T item : list) {
            rs.add(new ItemWrapper(item));
        }
        return rs;
    }

    protected static <T> ItemWrapper<T> wrap(T item) {
        return new ItemWrapper(item);
    }

    protected <T> void appendAll(List<T> newItems) {
        this.items.addAll(wrapAll(newItems));
    }

    /**
     * Returns false when index is past the end or newItems is null. A negative index makes addAll
     * throw IndexOutOfBoundsException, which is caught and also gives false. With three items,
     * index 3 appends and index 4 adds nothing.
     */
    protected <T> boolean insertAll(int index, List<T> newItems) {
        boolean z = false;
        try {
            if (index <= this.items.size()) {
                if (newItems != null) {
                    z = this.items.addAll(index, wrapAll(newItems));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return z;
    }

    protected <T> void append(T newItem) {
        this.items.add(wrap(newItem));
    }
}
