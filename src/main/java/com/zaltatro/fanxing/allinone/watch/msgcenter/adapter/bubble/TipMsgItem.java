/*
 * Binds a conversation-list row from a ChatMsgEntity. Clicks and long clicks go to the listeners
 * kept by BaseListHolder, together with the row's adapter position. The listeners are looked up
 * when the event fires, so they may be set after construction. bind sets every view each time, so
 * a recycled row shows no leftovers from its previous entity.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BaseListHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil;
import com.zaltatro.fanxing2.R;

/** A conversation-list row: title, subtitle, time and unread badge (99+ at most). */
public class TipMsgItem extends BaseListHolder<ChatMsgEntity> {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView timeView;
    private final TextView unreadView;

    public TipMsgItem(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.conversation_title);
        subTitleView = (TextView) itemView.findViewById(R.id.conversation_subtitle);
        timeView = (TextView) itemView.findViewById(R.id.conversation_time);
        unreadView = (TextView) itemView.findViewById(R.id.conversation_unread);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when no item click listener is set.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed only when a listener exists and returns true itself;
                // otherwise false lets the view's default handling go on.
                return getOnItemLongClickListener() != null
                        && getOnItemLongClickListener().onItemLongClick(v, getAdapterPosition());
            }
        });
    }

    @Override
    public void bind(ChatMsgEntity entity) {
        titleView.setText(entity.getNickNameTitle());
        subTitleView.setText(entity.getSubTitle());
        // The timestamp is taken as seconds and turned into milliseconds for the formatter, so 90
        // becomes 90000. Zero or less shows an empty time.
        timeView.setText(entity.getTimeStamp() > 0 ? TimeFormatUtil.formatMsgTime(entity.getTimeStamp() * 1000L) : "");
        int unread = entity.getUnreadCount();
        // The badge hides at zero or below. Otherwise 5 shows as 5 and 120 as 99+.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
