/*
 * Runs the topic tab of search: attachView switches the shared adapter to topic mode,
 * createPresenter supplies a topic presenter, and showSearchResult feeds results to the adapter,
 * while star results are ignored.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing2.allinone.watch.search.SearchContract;
import com.zaltatro.fanxing2.allinone.watch.search.TopicSearchPresenter;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchTopicResult;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;

import java.util.List;

/**
 * 话题
 */

public class SearchTopicPage extends SearchLiveDelegate {

    public SearchTopicPage(Activity activity, int tabIndex, int searchId) {
        super(activity, tabIndex, searchId);
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        // Must follow super.attachView, which leaves the adapter ready for its search type to be
        // set.
        adapter.setSearchType(2);
    }

    @Override
    protected SearchContract.Presenter createPresenter() {
        return new TopicSearchPresenter(this);
    }

    @Override
    public void showStars(int loadType, List<StarEntity> list) {
        //do nothing
    }

    @Override
    public void showSearchResult(int loadType, Object data, String keyword) {
        // Results of any other type are dropped silently.
        if (!(data instanceof SearchTopicResult)) {
            return;
        }
        SearchTopicResult rst = (SearchTopicResult) data;
        // Only load type 1 reports the total count to the listener and adapter; other loads just
        // add topics.
        if (loadType == 1 && listener != null) {
            listener.onResultCount(rst.count);
            adapter.setTotalCount(rst.count);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Saves whether another page can be loaded.
        hasMore = rst.hasNext;
        adapter.setTopics(rst.list, loadType);
    }
}
