/*
 * Base wheel adapter that keeps a lazily created list of data-set observers and supplies no
 * empty-item view, leaving item views and item counts to subclasses.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.common.widget.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    // Observers
    private List<DataSetObserver> observers;
    
    /**
     * empty item 的视图，默认为空
     */
    @Override
    public View getEmptyItem(View convertView,  ViewGroup parent) {
        return null;
    }

    /**
     * The list is created on first registration, and registering the same observer twice stores it
     * twice.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }
    

    /**
     * Before any registration this does nothing; otherwise it removes one matching entry.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
