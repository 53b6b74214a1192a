/*
 * Binds a list of ShareItem to grid cells, each a TextView inflated from a layout: the item's name
 * in one shared colour, its icon above, bold when highlighted. setTextColor changes that colour
 * and rebinds the cells. Each tap passes the cell's position to whatever listener is set at that
 * moment.
 */
package com.zaltatro.common.share.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

import java.util.List;

/** The share grid's cells: each platform's icon over its name; a tap reports the cell's index. */
public class ShareGridAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context context;
    private final List<ShareItem> items;
    private int textColor;
    private OnItemClickListener listener;

    public ShareGridAdapter(Context context, List<ShareItem> items, int columnCount) {
        this.context = context;
        this.items = items;
        this.textColor = context.getResources().getColor(R.color.share_item_text);
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; the layout's root must be a TextView for the cast to
        // succeed.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.share_grid_item, parent, false));
        ShareItem item = items.get(position);
        view.setText(item.getName());
        view.setTextColor(textColor);
        view.setTypeface(null, item.isHighlight() ? Typeface.BOLD : Typeface.NORMAL);
        // Only the top drawable is set, at its intrinsic size; 0 on the other sides means none.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        // Set anew on every bind, so a recycled cell reports its current position rather than an
        // earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
