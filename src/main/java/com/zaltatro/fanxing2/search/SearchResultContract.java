/*
 * Defines the contract for a search results screen: the presenter runs a keyword search, loads
 * further pages and reports its page index and keyword, while View2 receives star and music
 * results together with short-video items, appended pages, loading and error states, and exposes
 * its context, activity and detachment state.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.allinone.common.mvp.IPresenter;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarMusicEntity;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.List;

public class SearchResultContract {

    public interface View2 {

        void showSearchResult(SearchStarMusicEntity starMusicEntity, List<ShortVideoSearchItem> list, String keyword);

        void showNetworkError(String keyword);

        void showErrorState(String keyword);

        void showErrorView(boolean force);

        void hideErrorView();

        void showLoading();

        void appendResults(List<ShortVideoSearchItem> list);

        Context getContext();

        boolean isViewDetached();

        Activity getActivity();
    }

    public interface Presenter extends IPresenter {
        void search(String keyword);

        void loadMore();

        int getPageIndex();

        String getKeyword();
    }
}
