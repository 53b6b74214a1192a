/*
 * A conversation row that, on top of TipMsgItem's title, subtitle, time and badge, loads the
 * partner's avatar. Taps on the avatar go to the adapter's avatar listener along with the row's
 * adapter position.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing2.R;

/** A conversation with one user: the row plus the user's avatar, which opens their room or page. */
public class TextMsgItem extends TipMsgItem {
    private final ImageView avatarView;

    public TextMsgItem(View itemView, final ChatMsgAdapter adapter) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.conversation_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from the adapter at click time, so one set after the row
                // was made still gets taps. With none set, a tap does nothing.
                if (adapter.getOnAvatarClickListener() != null) {
                    adapter.getOnAvatarClickListener().onItemClick(v, getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void bind(ChatMsgEntity entity) {
        // super.bind fills the text parts first; the avatar shows the default picture until the
        // image loads.
        super.bind(entity);
        ImageLoader.with(avatarView.getContext()).load(entity.getAvatarUrl()).placeholder(R.drawable.default_avatar).into(avatarView);
    }
}
