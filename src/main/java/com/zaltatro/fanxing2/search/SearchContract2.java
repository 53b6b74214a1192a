/*
 * Defines the contract between the search result screen and its presenter. View2 receives the
 * combined star, music, topic and short-video results, the error and empty states, and error-view
 * refresh requests. Presenter starts a keyword search, pages more short videos, and reports the
 * current page index and keyword back to the view.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.allinone.common.mvp.IBasePresenter;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarMusicEntity;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.List;

public class SearchContract2 {

    public interface View2 {
        void attachErrorView();

        /**
         * 显示明星和音乐的数据
         *
         * @param starMusicEntity 数据
         */
        void showSearchResult(SearchStarMusicEntity starMusicEntity, List<TopicItemEntity> topicList, List<ShortVideoSearchItem> videoList, String keyword);

        /**
         * 显示网络异常的占位图
         */
        void showNetworkError(String keyword);

        /**
         * 展示短视频数据
         * @param list
         */
        void appendResults(List<ShortVideoSearchItem> list);

        void showEmptyResult();

        /**
         * 显示服务器异常的占位图
         */
        void showServerError(String keyword);

        /**
         * Asks the view to refresh its error placeholder; canRetry forces the refresh even when
         * the list has no items.
         */
        void resumeErrorView(boolean canRetry);

        /**
         * Presenters check this before touching the view so late network responses are dropped
         * once the host is gone.
         */
        boolean isViewDestroyed();

        Activity getActivity();

        Context getContext();
    }

    /**
     * When search() is called with showStarCards true, the presenter also requests topics and
     * waits for them before showing combined results.
     */
    public interface Presenter extends IBasePresenter {

        /**
         * 搜索
         *
         * @param keyword          搜索的关键字
         */
        void search(String keyword, boolean showStarCards);

        /**
         * 加载短视频更多
         */
        void loadMore();

        /**
         * 短视频当前页码
         */
        int getPageIndex();

        String getKeyword();
    }
}
