/*
 * Coordinates one keyword search across three asynchronous sources: star and music results, an
 * optional topic list, and the first page of short videos from a pager. search() resets the shared
 * flags, cached lists and current keyword, then fires all requests. The star/music and topic
 * callbacks drop responses whose keyword is no longer current or whose view is gone, store their
 * data, and call showSearchResult only once the other required parts are in. loadMore() later
 * extends the video list through the same pager and callback.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.NetworkStatus;
import com.zaltatro.fanxing.allinone.common.mvp.base.BasePresenter;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.network.Callbacks;
import com.zaltatro.fanxing.core.network.http.HttpRequest;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.res.StringIds;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarMusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchTopicResult;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchAllRequest;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.List;

public class SearchResultPresenter extends BasePresenter<SearchContract2.View2> implements SearchContract2.Presenter {

    /**
     * Current keyword that callbacks compare against; it is stored even when empty, so an empty
     * search also makes earlier responses stale.
     */
    private volatile String keyword;
    private boolean starLoaded = false;
    private boolean shortVideosLoaded = false;
    /**
     * True once the topic step needs no more waiting: set at search start when topics are not
     * requested, and by every topic callback, success or failure.
     */
    private boolean resultsPending = false;
    private SearchStarMusicEntity starMusic;
    private List<TopicItemEntity> topics;
    /**
     * Same list the pager reads through getCachedItems and that appendItems grows, so later pages
     * extend it in place.
     */
    private List<ShortVideoSearchItem> shortVideos;
    private ShortVideoSearchPresenterImpl pager;

    public SearchResultPresenter(SearchContract2.View2 view) {
        super(view);
        // Bridges pager events to the view; loading, refreshing, error and result notifications
        // are ignored here, and getItems returns null, so the pager works from getCachedItems.
        pager = new ShortVideoSearchPresenterImpl(new SearchLoaderContract.LoaderCallback() {
            @Override
            public Activity getActivity() {
                return getView() == null ? null : getView().getActivity();
            }

            @Override
            public boolean isDetached() {
                // With no view attached the pager is told it is detached.
                return getView() == null ? true : getView().isViewDestroyed();
            }

            @Override
            public void setLoading(boolean loading) {

            }

            @Override
            public void setRefreshing(boolean refreshing) {

            }

            @Override
            public List<ShortVideoSearchItem> getItems() {
                return null;
            }

            @Override
            public List<ShortVideoSearchItem> getCachedItems() {
                return shortVideos;
            }

            @Override
            public void onLoadStarted() {
                SearchContract2.View2 view = getView();
                if (view != null){
                    view.attachErrorView();
                }
            }

            @Override
            public void onRetryChanged(boolean canRetry) {
                SearchContract2.View2 view = getView();
                if (view != null){
                    view.resumeErrorView(canRetry);
                }
            }

            @Override
            public void onLoadError(boolean refresh, Integer errorCode, String errorMessage) {

            }

            @Override
            public void onLoadResult(boolean hasMore, List<ShortVideoSearchItem> resultList) {

            }

            // Stores the first page and shows results only if star/music and topics are both done.
            // Example with topics requested: videos arrive first (no display), empty star result
            // arrives next (still waiting on topics), and the topic callback finally sees both
            // flags and displays.
            @Override
            public void onPageLoaded(String keyword, List<ShortVideoSearchItem> resultList, int pageIndex) {
                shortVideos = resultList;
                if (starLoaded && resultsPending){
                    getView().showSearchResult(starMusic, topics, shortVideos, keyword);
                }
                shortVideosLoaded = true;
            }

            @Override
            public void appendItems(List<ShortVideoSearchItem> list) {
                if (getView() == null) return;
                // Both lists must exist, so pages arriving before the first page or after a reset
                // are dropped; appending to the view and to the cache together keeps them in step.
                if (list != null && shortVideos != null){
                    getView().appendResults(list);
                    shortVideos.addAll(list);
                }
            }
        });
    }

    @Override
    public void search(final String keyword, boolean shouldLoadTopics) {

        if (getView() == null) return;

        // Offline path returns before the keyword is stored, so the previous keyword stays current
        // and its pending responses can still land.
        if (!NetworkStatus.isAvailable()) {
            if (getView() != null) {
                getView().attachErrorView();
            }
            getView().showServerError(keyword);
            ToastUtils.showToast(getView().getContext(), StringIds.networkErrorToast);
            return;
        }

        this.keyword = keyword;
        if (TextUtils.isEmpty(this.keyword)) {
            return;
        }

        starLoaded = false;
        shortVideosLoaded = false;
        // Without topics the topic gate starts open; with topics it opens only when a topic
        // callback runs.
        resultsPending = !shouldLoadTopics;
        // Clearing the cached parts stops a new partial result from mixing in data from the
        // previous keyword.
        starMusic = null;
        shortVideos = null;
        topics = null;

        // Blanks the list and error views while the new requests are in flight.
        getView().showEmptyResult();
        requestStarMusic(this.keyword);

        if (shouldLoadTopics){
            requestTopics(this.keyword);
        }

        startPaging(this.keyword);
    }

    private void startPaging(String searchKeyword) {
        if (pager != null) {
            pager.loadFirstPage(searchKeyword);
        }
    }

    private void requestStarMusic(final String keyword){
        new SearchAllRequest(getView().getContext()).requestSearchAll(keyword, new Callbacks.ResultCallback<SearchStarMusicEntity>() {

            @Override
            public void onSuccess(SearchStarMusicEntity starMusicResult) {
                onStarMusicLoaded(starMusicResult, keyword);
            }

            @Override
            public void onNetworkError() {
                onStarMusicFailed(keyword);
            }

            @Override
            public void onFail(Integer errorCode, String errorMessage) {
                onStarMusicError(errorCode, errorMessage, keyword);
            }
        });
    }

    private void requestTopics(final String keyword) {
        HttpRequest.create()
                .setUrl("https://api.service.example/fxservice/offline_content/topic/search/query")
                .setConfigKey(ConfigKeys.searchTopic)
                .withCommonParams()
                .addParam("keyword", keyword)
                .addParam("page", "1")
                .execute(new Callbacks.ObjectCallback<SearchTopicResult>() {

                    @Override
                    public void onSuccess(SearchTopicResult searchTopicResult) {
                        // A response for an older keyword, or for a destroyed view, must not
                        // overwrite the current state.
                        if (isStale(keyword)){
                            return;
                        }
                        if (searchTopicResult != null && searchTopicResult.list != null) {
                            topics = searchTopicResult.list;
                            // Keeps at most three topics, for example five returned become the
                            // first three.
                            if (topics.size() > 3) {
                                topics = topics.subList(0, 3);
                            }
                        }
                        if (starLoaded && shortVideosLoaded) {
                            getView().showSearchResult(starMusic, topics, shortVideos, keyword);
                        }
                        // Set after the check so the star or video callback arriving later sees
                        // the topic step as done; the failure paths below do the same, so a failed
                        // topic request never blocks the other results.
                        resultsPending = true;
                    }

                    public void onNetworkError() {
                        if (isStale(keyword)){
                            return;
                        }
                        if (starLoaded && shortVideosLoaded) {
                            getView().showSearchResult(starMusic, topics, shortVideos, keyword);
                        }
                        resultsPending = true;
                    }

                    public void onFail(Integer errorCode, String errorMessage) {
                        if (isStale(keyword)){
                            return;
                        }
                        if (starLoaded && shortVideosLoaded) {
                            getView().showSearchResult(starMusic, topics, shortVideos, keyword);
                        }
                        resultsPending = true;
                    }

                    private boolean isStale(String keyword){
                        return getView() == null || getView().isViewDestroyed() || !isCurrentKeyword(keyword);
                    }
                });
    }

    private boolean isCurrentKeyword(String keyword){
        // Callers pass the keyword captured when their request started, which search() has already
        // checked is not empty.
        return keyword.equals(this.keyword);
    }

    protected void onStarMusicLoaded(SearchStarMusicEntity entity, String keyword) {

        if (getView() == null || getView().isViewDestroyed()) {
            return;
        }

        if (!isCurrentKeyword(keyword)) {
            return;
        }
        // A null result becomes an empty entity so later display calls always get an object.
        starMusic = entity == null ? new SearchStarMusicEntity() : entity;
        // An empty star/music result waits for videos and topics, while a non-empty one is shown
        // at once and shown again when the other parts complete.
        if (starMusic.isEmpty()) {
            if (shortVideosLoaded && resultsPending) {
                getView().showSearchResult(starMusic, topics, shortVideos, keyword);
            }
        } else {
            getView().showSearchResult(starMusic, topics, shortVideos, keyword);
        }
        // Only the success path sets this flag; after a star/music failure the video and topic
        // callbacks never see it set and so never display results.
        starLoaded = true;
    }

    protected void onStarMusicFailed(String keyword) {
        if (getView() == null || getView().isViewDestroyed()) {
            return;
        }

        if (!isCurrentKeyword(keyword)) {
            return;
        }

        // A network failure of the star/music request shows the server error placeholder plus a
        // toast.
        getView().showServerError(keyword);
        ToastUtils.showToast(getView().getContext(), StringIds.networkErrorToast);

    }

    protected void onStarMusicError(Integer errorCode, String errorMessage, String keyword) {
        if (getView() == null || getView().isViewDestroyed()) {
            return;
        }

        if (!isCurrentKeyword(keyword)) {
            return;
        }
        // A failure reported by the server shows the network error placeholder; the toast is added
        // only when the device is offline.
        getView().showNetworkError(keyword);

        if (!NetworkStatus.isAvailable()) {
            ToastUtils.showToast(getView().getContext(), StringIds.networkErrorToast);
        }
    }

    @Override
    public void loadMore() {
        // Paging only continues after a non-empty first page and while the pager reports more
        // search pages.
        if (hasShortVideos() && hasMorePages()){
            pager.loadNextPage(keyword);
        }
    }

    @Override
    public int getPageIndex() {
        // Returns 0 when no pager exists.
        return pager != null ? pager.getPageIndex() : 0;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    private boolean hasShortVideos(){
        return shortVideosLoaded && shortVideos != null && !shortVideos.isEmpty();
    }

    private boolean hasMorePages(){
        return pager != null ? pager.hasMoreSearch() : false;
    }

}
