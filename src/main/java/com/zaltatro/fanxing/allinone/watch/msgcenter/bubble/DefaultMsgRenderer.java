/*
 * Fallback message item that creates a plain TextView with a fixed notice string instead of
 * inflating a layout.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing2.R;

/** A message of a type this version cannot show: a one-line notice. */
public class DefaultMsgRenderer extends BaseMsgItem<MsgEntityBaseForUI> {

    public DefaultMsgRenderer(Context context, MsgChatAdapter listener) {
        super(context, listener);
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // The text is set once at creation and does not depend on any message.
        view.setText(R.string.msg_unsupported);
        return view;
    }
}
