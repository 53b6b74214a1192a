/*
 * Holds the header hint row of a search result list: the constructor looks up the name and icon
 * views once, and bind only fills the name with the searched title.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.StringIds;

/**
* 搜索结果-头部提示
* */
public class SearchHintViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView nameView;
    public SearchHintViewHolder(View itemView) {
        super(itemView);
        nameView = ((TextView) itemView.findViewById(IdResources.hint_name));
        iconView = ((ImageView) itemView.findViewById(IdResources.hint_icon));
    }

    /**
     * Formats the title into a localized hint string; the icon view is looked up but never changed
     * here.
     */
    public void bind(String title) {
        nameView.setText(itemView.getResources().getString(StringIds.search_hint_format, title));
    }


}
