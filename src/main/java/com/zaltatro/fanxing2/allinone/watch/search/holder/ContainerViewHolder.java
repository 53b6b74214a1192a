/*
 * Holds a search list row that wraps a LinearLayout with the container_layout id, which it finds
 * once when the holder is created.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.fanxing2.res.IdResources;

public class ContainerViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    public ContainerViewHolder(View inflate) {
        super(inflate);
        container = (LinearLayout) inflate.findViewById(IdResources.container_layout);
    }
}
