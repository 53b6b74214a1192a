/*
 * Holds rows in one adapter-owned list that setData, addData, removeItem and clear change, each
 * then notifying RecyclerView. onBindViewHolder only passes the adapter's click listener to
 * BaseViewHolder rows; subclasses bind the data. The mode is stored for subclasses to read.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a list of items (dataList), with a display mode and an item click
 * listener that onBindViewHolder hands to each BaseViewHolder.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final, so getDataList and getData return this live list; editing it directly skips change
     * notices.
     */
    protected final ArrayList<T> dataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int mMode;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** A row's views; bindData / onBind show an item, clicks go to the item click listener. */
    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        private OnItemClickListener mItemClickListener;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(T data) {
        }

        /**
         * Passes straight to bindData, so a subclass may override either one.
         */
        public void onBind(T data) {
            bindData(data);
        }

        public OnItemClickListener getItemClickListener() {
            return mItemClickListener;
        }

        public void setItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
        }

        /**
         * Has the same effect as setItemClickListener.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
        }
    }

    public static class BaseHolder<T> extends BaseViewHolder<T> {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The listener is read at bind time, so one set later reaches a row only when that row is
     * bound again; other holder types get none.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<?>) holder).setItemClickListener(getOnItemClickListener());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Out-of-range positions, such as -1 or the size, give null rather than throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * Clearing and refilling keeps the same list object; null data empties the adapter.
     */
    public void setData(List<? extends T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null data adds nothing but still refreshes the whole list.
     */
    public void addData(List<? extends T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item equal to the given one; an absent item changes nothing and sends
     * no notice.
     */
    public void removeItem(T item) {
        int position = dataList.indexOf(item);
        if (position >= 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
