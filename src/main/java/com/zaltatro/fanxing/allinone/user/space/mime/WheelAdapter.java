/*
 * Fills in the observer half of WheelViewAdapter for subclasses, keeping registered
 * DataSetObservers in a list that is created on demand, and provides no empty-item view.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.common.widget.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 扩展默认的adapter，实现注册与注销DataSetObserver的两个方法
 */
public abstract class WheelAdapter implements WheelViewAdapter {

    private List<DataSetObserver> observers;

    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returns null, so no view is supplied for empty positions.
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration. Unregistering before that does nothing. A
        // duplicate is stored twice, and each remove drops only one copy.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

}
