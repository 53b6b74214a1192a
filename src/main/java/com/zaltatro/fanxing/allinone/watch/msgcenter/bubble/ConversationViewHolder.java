/*
 * Binds one conversation row from a FollowBoxEntity: title, subtitle with an optional alert icon,
 * formatted time, send-state icon and a capped unread badge. It then forwards clicks and long
 * clicks to the listeners kept by the base holder. Views are looked up once in the constructor,
 * and each bind resets their state, since holders are reused across rows.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.FollowBoxEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing2.R;

/**
 * 会话item viewholder
 */

public class ConversationViewHolder extends BaseListHolder<FollowBoxEntity> {

    private TextView titleView;

    private TextView subTitleView;

    private TextView timeView;

    private TextView unreadView;

    private ImageView sendStatusView;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.conversation_title);
        subTitleView = itemView.findViewById(R.id.conversation_subtitle);
        timeView = itemView.findViewById(R.id.conversation_time);
        unreadView = itemView.findViewById(R.id.conversation_unread);
        sendStatusView = itemView.findViewById(R.id.conversation_send_status);
    }

    @Override
    public void bind(FollowBoxEntity entity) {
        titleView.setText(entity.getNickNameTitle());
        String subTitle = entity.getSubTitle();
        // 类型为11时副标题前显示图标
        if (entity.getMsgType() == 11) {
            subTitle = subTitle.replaceAll("", "");
            // The icon is set and cleared in both branches because a reused holder may still carry
            // the icon from an earlier type 11 row.
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.conversation_alert_icon, 0, 0, 0);
        } else {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        subTitleView.setText(MsgCenterDelegate.getInstance().formatText(subTitleView.getContext(), true, subTitleView, subTitle));
        // The timestamp is multiplied by 1000L, which makes a long product in milliseconds, so 120
        // becomes 120000.
        timeView.setText(TimeFormatUtil.formatMsgTime(entity.getTimeStamp() * 1000L));
        if (entity.isSending()) {
            // 若是正在发送
            sendStatusView.setVisibility(View.VISIBLE);
            sendStatusView.setImageResource(R.drawable.conversation_sending);
        } else {
            sendStatusView.setVisibility(entity.isSendSuccessOrDel() ? View.GONE : View.VISIBLE);
            sendStatusView.setImageResource(R.drawable.conversation_send_failed);
        }
        // This last call decides visibility: the icon hides when the message was sent or deleted
        // and shows otherwise, with whichever image the branch above chose.
        sendStatusView.setVisibility(entity.isSendSuccessOrDel() ? View.GONE : View.VISIBLE);

        if (entity.getUnreadCount() == 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
            // Counts above 99 collapse to a fixed label, so 100 shows as 99+ while 99 shows as is.
            unreadView.setText(entity.getUnreadCount() > 99 ? "99+" : String.valueOf(entity.getUnreadCount()));
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    // The position is read when the click happens, not at bind time, so it follows
                    // later inserts or removals in the adapter.
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getOnItemLongClickListener() != null) {
                    return getOnItemLongClickListener().onItemLongClick(v, getAdapterPosition());
                }
                // Returning false without a listener leaves the long press unconsumed.
                return false;
            }
        });
    }
}
