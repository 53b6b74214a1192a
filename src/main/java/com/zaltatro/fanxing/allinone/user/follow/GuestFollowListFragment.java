/*
 * Pages through the users another user follows, fetching 20 at a time into a list each time its
 * last row becomes visible. It keeps the rows gathered so far and the last loaded page. The
 * loading flag allows one request at a time, and hasMore stops requests once a short page arrives.
 * Unlike the fans list, there is no server total, so the end is judged by page size alone.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.sdk.user.fans.entity.SGetGuestFollowListModel;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.GuestFollowInfo;
import com.zaltatro.fanxing.allinone.user.follow.adapter.GuestFollowListAdapter;
import com.zaltatro.fanxing.allinone.user.follow.protocol.GuestFollowListProtocol;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users another user follows (argument "" is that user's kugouId), a page of 20 at a time as
 * the list scrolls to its end.
 */
public class GuestFollowListFragment extends Fragment {
    private static final int PAGE_SIZE = 20;
    private final List<GuestFollowInfo> follows = new ArrayList<>();
    private GuestFollowListAdapter adapter;
    private TextView emptyView;
    private long kugouId;
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_guest_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kugouId = getArguments() != null ? getArguments().getLong("", 0) : 0;
        ListView listView = (ListView) view.findViewById(R.id.fx_guest_list);
        emptyView = (TextView) view.findViewById(R.id.fx_guest_list_empty);
        adapter = new GuestFollowListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This repeats while the last row stays visible. loadNextPage returns early while
                // a request is pending or after the last page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        // The flag is set before the request, so scroll callbacks during it return early.
        loading = true;
        new GuestFollowListProtocol(getActivity()).requestGuestFollowPage(kugouId, page + 1, PAGE_SIZE,
                new GuestFollowListProtocol.GuestFollowListCallback() {
                    @Override
                    public void success(SGetGuestFollowListModel result) {
                        // The flag is reset before the isAdded check, so it is cleared even if the
                        // fragment has detached.
                        loading = false;
                        if (!isAdded()) {
                            return;
                        }
                        List<GuestFollowInfo> list = result == null ? null : result.guestFollowsList;
                        // page advances even for an empty or null page. On failure it stays
                        // unchanged, so the next scroll retries the same number.
                        page++;
                        // A full page means there may be more: 20 rows asks for the next page,
                        // while 7 rows stops. When the total is an exact multiple of 20, one extra
                        // request returns an empty list, which then sets hasMore false.
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        if (list != null) {
                            follows.addAll(list);
                        }
                        adapter.setData(follows);
                        emptyView.setVisibility(follows.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int errCode, String errMsg, StreamError error) {
                        loading = false;
                        // The error shows in the empty view only while no rows are loaded.
                        if (isAdded() && follows.isEmpty()) {
                            emptyView.setText(errMsg);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
