/*
 * Adds a centred text view beside a pull-to-refresh list and sets it as the list's empty view, so
 * the list shows it only while its adapter has no rows. Tapping it calls the subclass's onRefresh.
 * Each show method sets the text and hides the view when the data last passed to bindData has
 * rows.
 */
package com.zaltatro.fanxing.allinone.common.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.fanxing.core.common.utils.NetworkUtil;

import java.util.List;

/**
 * The state of a pull-to-refresh list while it has no rows: empty, failed or without network;
 * tapping the state reloads (onRefresh).
 */
public abstract class ListLoader<T> {
    private final TextView stateView;
    private List<T> data;

    public ListLoader(Activity activity, PullToRefreshListView listView) {
        stateView = new TextView(activity);
        stateView.setGravity(Gravity.CENTER);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        ViewGroup parent = (ViewGroup) listView.getParent();
        // The list must already have a parent ViewGroup; the state view fills that parent.
        parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.getRefreshableView().setEmptyView(stateView);
    }

    public abstract void onRefresh();

    public void bindData(List<T> data) {
        this.data = data;
    }

    public void showEmpty() {
        show("暂无数据");
    }

    public void showLoadFailed() {
        show("加载失败，点击重试");
    }

    public void showNoNetwork() {
        show(NetworkUtil.NO_NETWORK_MSG);
    }

    private void show(String text) {
        stateView.setText(text);
        // Without a bindData call, data is null and the state shows.
        stateView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
