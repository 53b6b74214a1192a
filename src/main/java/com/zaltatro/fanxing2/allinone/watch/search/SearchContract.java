/*
 * Declares the search screen contract. View2 is what the presenters drive, from loading and error
 * states to result pages, recommendations and song names. Presenter is what the screen calls to
 * start a search and load more pages.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.mvp.IPresenter;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.ISong;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;

import java.util.List;
import java.util.Map;

public class SearchContract {
    public interface View2 {
        void showBanner(SearchBannerEntity bannerEntity);

        void showKeyword(String keyword);

        void showTopics(List<TopicItemEntity> topicList);

        void showLoading();

        void showStars(int page, List<StarEntity> list);

        /**
         * page is the 1-based number of the page just applied; the result is typed as Object, and
         * the base presenter passes its subclass's result type here.
         */
        void showSearchResult(int page, Object searchResultList, String searchKeyword);

        void showRecommendLoading();

        void showRecommendRooms(List<CategoryAnchorInfo> roomList);

        void showErrorState(String searchKeyword);

        void showFailedState(String searchKeyword);

        void setHasNextPage(boolean hasNextPage);

        Context getContext();

        /**
         * The presenters check this before touching the view in their callbacks.
         */
        boolean isDetached();

        void showSongNames(Map<Integer, ISong> infoMap);

        void clearResults();

        void updateContentState();

        void showTopicEmpty();
    }

    public interface Presenter extends IPresenter {
        void search(String str);

        void loadNextPage();

        void requestRecommendNextPage();
    }
}
