package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble;

import android.view.View;

import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BaseListHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;

/** A row kind this version does not show: an empty view. */
public class EmptyMsgItem extends BaseListHolder<ChatMsgEntity> {
    public EmptyMsgItem(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChatMsgEntity entity) {
    }
}
