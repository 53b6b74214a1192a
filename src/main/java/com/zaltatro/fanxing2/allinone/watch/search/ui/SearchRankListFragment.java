/*
 * Shows one rank list on the search page. onViewCreated reads the arguments, builds the adapter,
 * picks a loader by KEY_TYPE and starts a load. The loader reports through mListener, which either
 * fills the adapter or shows a loading, error or empty text in mStateView. mStateView also works
 * as a retry button, and the loader's listener is detached when the view is destroyed.
 */
package com.zaltatro.fanxing2.allinone.watch.search.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.adapter.SearchRankListItemAdapter;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.loader.BaseSearchLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.CategoryAnchorLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.HotSearchLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.HourRankLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.LiveHourRankLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.TopVideoLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.TopicLoader;

import java.util.List;

/**
 * One page of the search page's rank tabs: loads the list its type names and shows it.
 */
public class SearchRankListFragment extends Fragment {
    /**
     * Int that createLoader maps to a loader: 1 HourRankLoader, 2 LiveHourRankLoader, 3
     * TopicLoader, 4 CategoryAnchorLoader, 5 TopVideoLoader, and any other value HotSearchLoader.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Int that is passed to the adapter as text; a missing value reads as 0 and becomes "0".
     */
    public static final String KEY_FROM_SOURCE = "KEY_FROM_SOURCE";

    private RecyclerView mListView;
    private TextView mStateView;
    private SearchRankListItemAdapter mAdapter;
    private BaseSearchLoader mLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_rank_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments an empty Bundle stands in, so getInt returns 0 and the fragment falls
        // back to HotSearchLoader.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int type = args.getInt(KEY_TYPE);
        mListView = (RecyclerView) view.findViewById(R.id.search_rank_list);
        mStateView = (TextView) view.findViewById(R.id.search_rank_state);
        mListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = new SearchRankListItemAdapter(String.valueOf(args.getInt(KEY_FROM_SOURCE)), type);
        mListView.setAdapter(mAdapter);
        // mListener is set by a field initializer, so it already has a value here even though it
        // is declared further down.
        mLoader = createLoader(type);
        // showState makes the state text visible for loading, error and empty, so a tap on it runs
        // the same loader again as a retry.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoader.load();
            }
        });
        mLoader.load();
    }

    private BaseSearchLoader createLoader(int type) {
        switch (type) {
            case 1:
                return new HourRankLoader(mListener, getActivity().getClass());
            case 2:
                return new LiveHourRankLoader(mListener, getActivity().getClass());
            case 3:
                return new TopicLoader(mListener, getActivity().getClass());
            case 4:
                return new CategoryAnchorLoader(mListener, getActivity().getClass());
            case 5:
                return new TopVideoLoader(mListener, getActivity().getClass());
            default:
                return new HotSearchLoader(mListener, getActivity().getClass());
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before super, while the views that mListener writes to still belong to this
        // fragment.
        mLoader.detachListener();
        super.onDestroyView();
    }

    /**
     * Passes loader callbacks to the views; onResult replaces the adapter's items and swaps the
     * state text for the list.
     */
    private final SearchCallbacks.ResultListener mListener = new SearchCallbacks.ResultListener() {
        @Override
        public void onStart() {
            showState(R.string.search_rank_loading);
        }

        @Override
        public void onResult(List<?> data) {
            mAdapter.setItems(data);
            mAdapter.notifyDataSetChanged();
            mStateView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            showState(R.string.search_rank_error);
        }

        @Override
        public void onEmpty() {
            showState(R.string.search_rank_empty);
        }
    };

    /**
     * Shows a message without dropping earlier rows: the list stays visible if the adapter already
     * holds items. For example, a retry after a good load shows the loading text above the old
     * rows, while a first load that fails shows only the error text.
     */
    private void showState(int textId) {
        mStateView.setText(textId);
        mStateView.setVisibility(View.VISIBLE);
        mListView.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
