/*
 * Runs topic search for the search screen. requestPage fetches one page of topic matches for a
 * keyword and hands the outcome to the base presenter's result, error and failure handlers.
 * loadRecommend fills the view with hot topics before any search has started. It shares the
 * loadingRecommend flag and searchState with the base class, and it reaches the view through a
 * cast to SearchContract.View2.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.network.FxNetwork;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchTopicResult;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchApi;

import java.util.List;

/**
 * 搜索话题
 *
 */

public class TopicSearchPresenter extends BaseSearchPresenter<SearchTopicResult> {
    public TopicSearchPresenter(SearchContract.View2 view) {
        super(view);
    }

    /**
     * Page and keyword go out as GET query parameters. Each callback passes the same keyword back,
     * so the base class can tie a response to the search that made it.
     */
    @Override
    protected void requestPage(Context context, final int page, final String keyword) {
        ((FxHttpClient) null).newRequest()
                .url("https://fx1.service.example/fxservice/offline_content/topic/search/query")
                .configKey(ConfigKeys.TOPIC_SEARCH)
                .useGet()
                .param("keyword", keyword)
                .param("page", page)
                .execute(new FxNetwork.ResultCallback<SearchTopicResult>() {
                    @Override
                    public void onSuccess(SearchTopicResult searchTopicResult) {
                        onSearchResult(page, searchTopicResult, keyword);
                    }

                    @Override
                    public void onNetworkError() {
                        onSearchError(keyword);
                    }

                    @Override
                    public void onFail(Integer errorCode, String errorMsg) {
                        onSearchFailed(errorCode, errorMsg, keyword);
                    }
                });
    }

    @Override
    protected void loadRecommend() {
        // The flag blocks a second hot-topic request while one is in flight. The state check lets
        // the request run only while searchState is 0.
        if (loadingRecommend || searchState != 0) {
            return;
        }
        loadingRecommend = true;
        ((SearchContract.View2) getView()).showLoading();
        SearchApi.requestTopicDetail(null, new SearchApi.TopicListCallback() {
            @Override
            public void onTopics(List<TopicItemEntity> topics) {
                // The flag is cleared before the detach check, so a later call is not blocked even
                // after the view has gone. requestTopicDetail reports success, failure and network
                // error only through onTopics or onEmpty, so the flag is reset in each of those
                // cases.
                loadingRecommend = false;
                if (isViewDetached()) {
                    return;
                }
                ((SearchContract.View2) getView()).showTopics(topics);
            }

            @Override
            public void onEmpty() {
                loadingRecommend = false;
                if (isViewDetached()) {
                    return;
                }
                ((SearchContract.View2) getView()).showTopicEmpty();
            }
        });
    }
}
