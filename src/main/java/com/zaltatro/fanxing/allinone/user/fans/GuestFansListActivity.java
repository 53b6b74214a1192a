/*
 * Hosts a fragment that pages through a user's fans into a list, fetching the next page whenever
 * the last row scrolls into view. The activity hands its intent extras to the fragment as
 * arguments, and the fragment reads the kugouId from them. The fragment keeps the rows gathered so
 * far, the last loaded page and two flags. The loading flag blocks a second request while one is
 * in flight, and hasMore stops requests once the server's total is reached.
 */
package com.zaltatro.fanxing.allinone.user.fans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.user.fans.adapter.FansListAdapter;
import com.zaltatro.fanxing.allinone.user.fans.entity.FansInfo;
import com.zaltatro.fanxing.allinone.user.fans.entity.SGetFansListModel;
import com.zaltatro.fanxing.allinone.user.fans.protocol.FansListRequest;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.slide.DelegateSwipeBackActivity;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's fans (extra "" is the user's kugouId, "fansCount" their number), a page of 20 at a
 * time as the list scrolls to its end.
 */
public class GuestFansListActivity extends DelegateSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_guest_fans_list_activity);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second list over it.
        if (savedInstanceState == null) {
            FansFragment fragment = new FansFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fx_guest_fans_container, fragment).commit();
        }
    }

    public static class FansFragment extends Fragment {
        private static final int PAGE_SIZE = 20;
        private final List<FansInfo> fans = new ArrayList<>();
        private FansListAdapter adapter;
        private TextView emptyView;
        private long kugouId;
        /**
         * This is the last page loaded successfully. It starts at 0, so the first request asks for
         * page 1.
         */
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
            adapter = new FansListAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // This fires on every scroll callback while the last row is visible, and
                    // loadNextPage's guards turn the repeats into no-ops. An empty list
                    // (totalItemCount 0) never triggers it, so the first page comes from
                    // onViewCreated.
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
            // The flag is set before the request, so scroll callbacks that arrive meanwhile return
            // early.
            loading = true;
            new FansListRequest(getActivity()).requestFansList(kugouId, page + 1, PAGE_SIZE, "", new FansListRequest.FansListCallback() {
                @Override
                public void success(SGetFansListModel result) {
                    // The flag is cleared before the isAdded check, so it is reset even when the
                    // reply lands after the fragment has detached.
                    loading = false;
                    if (!isAdded()) {
                        return;
                    }
                    // page advances only on success. A failed request leaves it unchanged, so the
                    // next scroll retries the same page number.
                    page++;
                    if (result != null && result.getFansInfo() != null) {
                        fans.addAll(result.getFansInfo());
                    }
                    // This compares the rows held with the server's total. With a total of 45,
                    // pages of 20, 20 and 5 leave 45 rows, 45 < 45 is false, and paging stops. A
                    // null result also stops paging.
                    hasMore = result != null && fans.size() < result.getCount();
                    adapter.setData(fans);
                    emptyView.setVisibility(fans.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void fail(int errCode, String errMsg, StreamError error) {
                    loading = false;
                    // The error text goes into the empty view only when nothing is shown yet. With
                    // rows on screen, a failed page is silent.
                    if (isAdded() && fans.isEmpty()) {
                        emptyView.setText(errMsg);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
