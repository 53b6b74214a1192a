/*
 * Builds the "more" panel from a list of entries, with one text button per entry. Each button
 * passes its entry to whatever listener is set at the time of the click.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MoreEntity;

import java.util.List;

/** The chat's "more" panel: one button per item the chat switches give. */
public class ImMorePanelLayout extends LinearLayout {
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(MoreEntity entity);
    }

    public ImMorePanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<MoreEntity> items) {
        // Old buttons are always cleared first, so a null list leaves the panel empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (final MoreEntity item : items) {
            TextView button = new TextView(getContext());
            button.setText(item.getName());
            // The padding is in raw pixels.
            button.setPadding(24, 24, 24, 24);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read on each click, so it can be set or replaced after
                    // setData.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
            addView(button);
        }
    }
}
