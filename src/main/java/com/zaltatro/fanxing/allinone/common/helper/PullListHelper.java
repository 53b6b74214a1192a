/*
 * Puts a hidden, centred text view inside a frame added as the list's footer, so the empty state
 * sits below any rows instead of replacing them. Subclasses supply onRetry, which a tap on the
 * text calls. showEmptyView sets the text and a top icon and shows it; hideEmptyView and reset
 * hide it. setData only stores the list for getData and does not change what is shown.
 */
package com.zaltatro.fanxing.allinone.common.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.widget.listview.PullToRefreshListView;

import java.util.List;

/**
 * A pull list's empty state: a text with its picture below the list's rows, tapped to retry.
 */
public abstract class PullListHelper<T> {
    private final TextView mEmptyView;
    private List<T> mData;

    public PullListHelper(Activity activity, PullToRefreshListView listView) {
        FrameLayout footer = new FrameLayout(activity);
        mEmptyView = new TextView(activity);
        mEmptyView.setGravity(Gravity.CENTER);
        // It starts hidden, so the footer shows nothing until showEmptyView.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        footer.addView(mEmptyView);
        ((ListView) listView.getRefreshableView()).addFooterView(footer, null, false);
    }

    public abstract void onRetry();

    public void setData(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void showEmptyView(String text, Drawable icon) {
        mEmptyView.setText(text);
        // The icon goes above the text; a null icon removes any earlier one.
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    public void reset() {
        hideEmptyView();
    }

    public void destroy() {
        // With the listener removed, taps no longer reach onRetry after destroy.
        mEmptyView.setOnClickListener(null);
    }
}
