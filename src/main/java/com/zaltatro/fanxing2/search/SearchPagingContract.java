/*
 * Pairs a paging presenter, which takes a keyword, loads pages and reports paging state, with a
 * callback through which it can reach the host activity and the current item lists and push
 * results, loading, refresh and error states back to the view.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.common.mvp.IPresenter;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.List;

public class SearchPagingContract {
    public interface PagingCallback {
        Activity getActivity();
        boolean isViewDetached();

        /**
         * Two item lists are exposed, a main list and an extra list, both of short-video search
         * items.
         */
        List<ShortVideoSearchItem> getItems();
        List<ShortVideoSearchItem> getExtraItems();

        void setLoading(boolean loading);
        void onResult(boolean isRefresh, List<ShortVideoSearchItem> list);
        void onPageLoaded(String keyword, List<ShortVideoSearchItem> list, int pageIndex);
        void setRefreshing(boolean isRefresh);
        void onError(boolean forceShow);
        void appendItems(List<ShortVideoSearchItem> items);
        void onLoadFailed();
        void showErrorView(boolean forceShow);
    }

    public interface PagingPresenter extends IPresenter {

        void setKeyword(String keyword);
        void loadPage(String keyword);

        boolean hasNextPage();
        boolean isLoading();
        int getPageIndex();

        int getPageCount();

        /**
         * Kept apart from setKeyword and loadPage, so paging state can be cleared without starting
         * a load.
         */
        void resetPaging();
    }
}
