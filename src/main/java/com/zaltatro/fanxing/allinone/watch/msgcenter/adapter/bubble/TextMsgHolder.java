/*
 * createView inflates the bubble layout and finds the text view. bindMessage then stores the
 * message, binds the shared bubble parts through bindBubble and sets the text from getText. A long
 * press asks the adapter for its popup on the stored message. Subclasses change only getText, so
 * createView must run before any bind, because textView is set there.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BaseBubbleMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing2.R;

/** A chat message shown as text in a bubble; long press opens copy / delete. */
public class TextMsgHolder extends BaseBubbleMsgItem<MsgEntityBaseForUI> {
    protected final MsgChatAdapter adapter;
    protected TextView textView;
    /**
     * The message bound last; onLongClick acts on it, so it is null until bindMessage has run.
     */
    private MsgEntityBaseForUI current;

    public TextMsgHolder(Context context, MsgChatAdapter adapter) {
        super(context, adapter);
        this.adapter = adapter;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_text_bubble_item, parent, false);
        initViews(view);
        // textView stays null until this lookup, so calling bindMessage or getText before
        // createView would throw.
        textView = (TextView) view.findViewById(R.id.msg_bubble);
        return view;
    }

    @Override
    public void bindMessage(MsgEntityBaseForUI msg) {
        current = msg;
        bindBubble(msg);
        textView.setText(getText(msg));
    }

    /**
     * The hook subclasses override; the default shows the message's text content as it is.
     */
    protected CharSequence getText(MsgEntityBaseForUI msg) {
        return msg.getTextContent();
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.canShowPopup()) {
            adapter.showPopup(v, current);
        }
        // Returns true even when the adapter refuses the popup, so the long press is always
        // consumed.
        return true;
    }
}
