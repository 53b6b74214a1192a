/*
 * Base for message-center list rows: it keeps the context, an inflater and the chat adapter, which
 * serves as the row's callback listener, and leaves view creation to subclasses. bindData calls
 * bindMessage, which calls bind, so a subclass can take over binding at any of the three levels.
 * Overriding a higher level stops the lower ones from running unless the override calls them.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;

public abstract class BaseMsgItem<T extends MsgEntityBaseForUI> {
    Context context;
    Context mContext;
    LayoutInflater inflater;
    MsgChatAdapter listener;

    public BaseMsgItem(Context context, MsgChatAdapter listener) {
        super();
        this.context = context;
        this.mContext = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public abstract View createView(ViewGroup parent);

    public void bindMessage(T msg) {
        bind(msg);
    }

    /** Subclasses bind their row in one of bindData, bindMessage or bind. */
    public void bind(T msg) {
    }

    public void bindData(T msg) {
        bindMessage(msg);
    }

}
