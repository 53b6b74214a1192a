/*
 * Holds one search-hint row whose text is the searchHintFormat string resource filled in with the
 * keyword given to bindHint.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.StringIds;

public class SearchHintHolder extends RecyclerView.ViewHolder {
    private TextView hintText;

    public SearchHintHolder(View itemView) {
        super(itemView);
        hintText = itemView.findViewById(IdResources.searchHintText);
    }

    public void bindHint(String keyword) {
        hintText.setText(itemView.getResources().getString(StringIds.searchHintFormat, keyword));
    }
}
