package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows inflated from an item layout, with the text of each row set on the TextView of the given
 * id (or on the row itself when the id is 0).
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    private final LayoutInflater mInflater;
    private final int mItemResource;
    private int mItemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : mInflater.inflate(mItemResource, parent, false);
        TextView text = (TextView) (mItemTextResource == 0 ? view : view.findViewById(mItemTextResource));
        text.setText(getItemText(index));
        return view;
    }
}
