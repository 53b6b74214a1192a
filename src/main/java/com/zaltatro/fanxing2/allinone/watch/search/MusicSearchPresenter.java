/*
 * Search for the music tab. requestPage sends a SearchMusicRequest for the given page, records its
 * timing and outcome under APM type "1", and passes every reply on to the base class handlers.
 * loadRecommend fills an empty first page with hot anchors and then asks the base class for their
 * song names.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.network.HttpCallback;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing2.allinone.watch.search.config.SearchConstants;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchMusicResult;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchApi;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchMusicRequest;

import java.util.List;

public class MusicSearchPresenter extends BaseSearchPresenter<SearchMusicResult> {


    public MusicSearchPresenter(SearchContract.View2 view2) {
        super(view2);
    }

    @Override
    protected void requestPage(Context context, final int page, final String keyword) {
        // Starts the APM timer; each of the three callbacks ends it, and it ends as a success only
        // when the music list is non-empty.
        ApmDataEnum.SEARCH_RATE.forType("1").startRate();
        SearchMusicRequest request = new SearchMusicRequest(context);
        request.requestSearch(page, keyword, new HttpCallback.JsonCallback<SearchMusicResult>() {
            @Override
            public void onSuccess(SearchMusicResult result) {
                // A missing or empty list is reported as a failure but is still forwarded:
                // onSearchResult drops a null result, while an empty first page there leads to
                // recommendations.
                if (result == null || result.musicList == null || result.musicList.size() == 0) {
                    ApmDataEnum.SEARCH_RATE.forType("1").endFail();
                    ApmDataEnum.SEARCH_ERROR.forType("1").reportError("tab", "1", "E5", "01", 1);
                } else {
                    ApmDataEnum.SEARCH_RATE.forType("1").addParam("tab", "1");
                    ApmDataEnum.SEARCH_RATE.forType("1").endSuccess();
                }
                onSearchResult(page, result, keyword);
            }

            @Override
            public void onNetworkError() {
                // A network error goes to onSearchError first and is then reported as a failure
                // under APM type "1".
                onSearchError(keyword);
                ApmDataEnum.SEARCH_RATE.forType("1").endFail();
                ApmDataEnum.SEARCH_ERROR.forType("1").reportError("tab", "1", "E6", "01", 600001);
            }

            @Override
            public void onFail(Integer errorCode, String errorMessage) {
                ApmDataEnum.SEARCH_RATE.forType("1").endFail();
                ApmDataEnum.SEARCH_ERROR.forType("1").reportError("tab", "1", getErrorType(), "01", errorCode);
                onSearchFailed(errorCode, errorMessage, keyword);
            }
        });
    }

    @Override
    protected void loadRecommend() {
        // Runs one load at a time, and only after the first page came back empty (searchState 0).
        if (loadingRecommend) {
            return;
        }
        if (searchState != 0) {
            return;
        }
        loadingRecommend = true;
        getView().showRecommendLoading();
        SearchApi.getHotStars(4005, new SearchApi.AnchorListCallback() {
            @Override
            public void onAnchors(List<CategoryAnchorInfo> list) {
                // The loading flag is cleared before the detached check, so a later call is not
                // blocked even if this reply is discarded.
                loadingRecommend = false;
                if (isViewDetached()) {
                    return;
                }
                // Fewer than SearchConstants.MIN_RECOMMEND_COUNT anchors counts as none: the view
                // only refreshes its state, and no song lookup is made.
                if (list == null || list.size() < SearchConstants.MIN_RECOMMEND_COUNT) {
                    getView().updateContentState();
                } else {
                    StatisticsReporter.onEvent(getView().getContext(), "fx_search_noresults_recommend_show");
                    getView().showRecommendRooms(list);
                    loadRelatedAnchors(list);
                }
            }

            @Override
            public void onEmpty() {
                loadingRecommend = false;
                if (isViewDetached()) {
                    return;
                }
                getView().updateContentState();
            }
        });
    }
}
