/*
 * Base for conversation-list rows. Subclasses implement bind, and bindData, the adapter's entry
 * point, just forwards to it. The holder keeps an int mode plus click and long-click listeners,
 * which subclasses read when events fire. All three start as zero or null, so clicks do nothing
 * until the adapter sets the listeners.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.view.View;

import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgAdapter;

/** A row of the conversation list with the list's click and long-click listeners. */
public abstract class BaseListHolder<T> extends BaseRecyclerAdapter.BaseViewHolder<T> {
    /**
     * This class only stores and returns the mode; it adds no behaviour of its own.
     */
    private int mode;
    private ChatMsgAdapter.OnItemLongClickListener onItemLongClickListener;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    public BaseListHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T entity);

    /**
     * Adds nothing to bind, so subclasses put all their binding in bind.
     */
    public void bindData(T entity) {
        bind(entity);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public ChatMsgAdapter.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(ChatMsgAdapter.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public BaseRecyclerAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
