/*
 * Defines the contract for a paging short-video loader. LoaderPresenter loads a first page and
 * then further search or recommend pages for a keyword. It reports progress, results, errors and
 * retry state back through LoaderCallback, which also tells it whether its host is detached.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.common.mvp.IBasePresenter;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.List;

public class SearchLoaderContract {

    public interface LoaderCallback {
        /**
         * Delivers the first page for a keyword together with the page index the loader has
         * reached.
         */
        void onPageLoaded(String searchKeyword, List<ShortVideoSearchItem> shortVideos, int pageIndex);

        void appendItems(List<ShortVideoSearchItem> shortVideos);

        void setLoading(boolean loading);

        void onLoadError(boolean empty, Integer errorCode, String errorMessage);

        void onLoadResult(boolean hasMore, List<ShortVideoSearchItem> resultList);

        boolean isDetached();

        /**
         * Returns the list the callback owner keeps for the current keyword, which appendItems
         * grows as later pages arrive.
         */
        List<ShortVideoSearchItem> getCachedItems();

        List<ShortVideoSearchItem> getItems();

        void setRefreshing(boolean refreshing);

        void onLoadStarted();

        void onRetryChanged(boolean canRetry);

        Activity getActivity();

    }

    public interface LoaderPresenter extends IBasePresenter {
        void loadFirstPage(String searchKeyword);

        void loadNextPage(String searchKeyword);

        boolean hasMoreSearch();

        boolean hasMoreRecommend();

        int getPageIndex();//当前页码

        int getRecommendPageIndex();

        void loadNextRecommendPage();
    }
}
