/*
 * Holds a RecyclerView's rows in dataList, along with a click listener for them; subclasses create
 * and bind the holders. The two nested holder types bind an item in bind or bindData, and
 * ItemViewHolder can carry a listener of its own. setData replaces every row and redraws the whole
 * list.
 */
package com.zaltatro.fanxing.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A recycler adapter over a list of items (dataList), with an item click listener. */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Its size is the item count. setData replaces the contents, not the list, so a reference
     * taken from getData stays current.
     */
    protected final List<T> dataList = new ArrayList<>();
    /**
     * Read back through getOnItemClickListener.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** A holder that binds its item in bind(). */
    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }

    /** A holder that binds its item in bindData() and passes clicks to its listener. */
    public abstract static class ItemViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * The holder's own listener, set separately from the adapter's.
         */
        private OnItemClickListener mListener;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(T data);

        public OnItemClickListener getOnItemClickListener() {
            return mListener;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /**
     * Another name for getItem.
     */
    public T getItemAt(int position) {
        return getItem(position);
    }

    public List<T> getData() {
        // The live list; editing it directly needs a notify call afterwards.
        return dataList;
    }

    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        // Redraws every row, since no single changed range is reported.
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
