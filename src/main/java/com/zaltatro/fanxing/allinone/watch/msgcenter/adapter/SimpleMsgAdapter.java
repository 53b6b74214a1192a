/*
 * Lists pairs of strings, showing the first as a title and the second as a message in
 * simple_msg_item rows. onCreateViewHolder inflates a row, and the holder looks up its two
 * TextViews once. onBindViewHolder then gives the holder the pair at the position. Kotlin
 * Intrinsics checks throw right away when a required parameter or looked-up view is null.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 标题与消息两行文字的列表
 */
public final class SimpleMsgAdapter extends BaseRecyclerAdapter<Pair<? extends String, ? extends String>, SimpleMsgAdapter.SimpleMsgViewHolder> {

    @Override
    public void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, int i) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((SimpleMsgViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NotNull
    public SimpleMsgViewHolder createItemViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // Throws if the parent is null. The string passed to each check is only the text of the
        // error.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.simple_msg_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026_msg_item, parent, false)");
        return new SimpleMsgViewHolder(inflate);
    }

    public void bindItemViewHolder(@Nullable SimpleMsgViewHolder simpleMsgViewHolder, int i) {
        // A null holder is skipped rather than bound.
        if (simpleMsgViewHolder != null) {
            simpleMsgViewHolder.bindData((Pair) getItem(i));
        }
    }

    public static final class SimpleMsgViewHolder extends BaseRecyclerAdapter.BaseHolder<Pair<? extends String, ? extends String>> {
        @NotNull
        private final TextView msgView;
        @NotNull
        private final TextView titleView;

        public SimpleMsgViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // A layout without either id makes construction throw here, so the fault appears when
            // the row is created rather than when it is bound.
            View findViewById = view.findViewById(IdResources.fa_chat_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.fa_chat_item_title)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(IdResources.fa_chat_item_msg);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.fa_chat_item_msg)");
            this.msgView = (TextView) findViewById2;
        }

        @Override
        public void bindData(@Nullable Pair<? extends String, ? extends String> pair) {
            // A null pair leaves both texts as they were, so a recycled row keeps showing its
            // earlier content.
            if (pair != null) {
                this.titleView.setText((CharSequence) pair.getFirst());
                this.msgView.setText((CharSequence) pair.getSecond());
            }
        }
    }
}
