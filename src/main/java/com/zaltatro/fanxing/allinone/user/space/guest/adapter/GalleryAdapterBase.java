/*
 * Makes a list adapter endless: with more than one item it reports Integer.MAX_VALUE positions,
 * and each position is mapped back onto the data by modulo, so scrolling wraps around, e.g.
 * position 7 over 3 items gives item 1.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.adapter;

import com.zaltatro.fanxing.allinone.common.base.BaseListAdapter;

public abstract class GalleryAdapterBase<T> extends BaseListAdapter<T> {

    public int getRealPosition(int position) {
        // Avoids a modulo by zero on an empty list.
        if (dataList.size() == 0) {
            return 0;
        }
        return position % dataList.size();
    }

    public T getRealItem(int position) {
        if (dataList != null && getRealPosition(position) < dataList.size()) {
            return dataList.get(getRealPosition(position));
        }
        return null;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size() > 1 ? Integer.MAX_VALUE : dataList.size();
    }
}
