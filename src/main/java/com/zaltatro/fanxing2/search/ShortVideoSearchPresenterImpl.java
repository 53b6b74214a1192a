/*
 * Loads short-video search results page by page and, when a search comes back empty, pages through
 * recommended videos, passing each outcome to the LoaderCallback view. One loading flag is shared
 * by the three loaders: next-page and recommendation loads return early while it is set, but a
 * first-page load always starts. searchPage and recommendPage hold the next page to request, and a
 * successful first page resets both. Search responses whose keyword is no longer the latest are
 * dropped, so a newer query takes over from one still in flight.
 */
package com.zaltatro.fanxing2.search;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.allinone.common.base.NetworkState;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.mvp.base.BasePresenter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.shortvideo.search.protocol.ShortVideoRecommendProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.ShortVideoSearchProtocol;
import com.zaltatro.fanxing2.res.StringIds;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;
import com.zaltatro.shortvideo.protocol.PageProtocolResponse;

import java.lang.reflect.Type;
import java.util.List;

public class ShortVideoSearchPresenterImpl extends BasePresenter<SearchLoaderContract.LoaderCallback> implements SearchLoaderContract.LoaderPresenter {
    /**
     * Next search page to request: 1 after a first page with no more results, 2 after one with
     * more, then incremented by each later page that reports more.
     */
    private int searchPage;
    private String keyword;
    /**
     * Cleared at the start of every response handler, including stale ones that are then dropped.
     */
    private boolean loading;
    private boolean hasMoreSearch;
    private boolean hasMoreRecommend;
    private int recommendPage;

    public ShortVideoSearchPresenterImpl(SearchLoaderContract.LoaderCallback view) {
        super(view);
    }

    @Override
    public void loadFirstPage(final String keyword) {
        // No request is made without a live, non-finishing activity, so the view's state is left
        // unchanged.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }

        getView().onLoadStarted();
        loading = true;
        // Set before the request, so callbacks of older requests then fail isCurrentKeyword.
        this.keyword = keyword;
        getView().setLoading(true);

        Type type = new TypeToken<List<ShortVideoSearchItem>>() {
        }.getType();
        ShortVideoSearchProtocol protocol = new ShortVideoSearchProtocol(getView().getActivity());
        // Asks for page 1 with 30 items, and this response form also parses the total count.
        protocol.request(this.keyword, 1, 30, new PageProtocolResponse<ShortVideoSearchItem>(ShortVideoSearchItem.class, type, "hasNext", "list", "count") {

            // Compares the keyword this request was made for with the latest one; any search
            // started since then makes the response stale.
            private boolean isCurrentKeyword() {
                return keyword.equals(ShortVideoSearchPresenterImpl.this.keyword);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError streamError) {
                loading = false;
                if (getView() == null || getView().isDetached()) {
                    return;
                }
                if (!isCurrentKeyword()) {
                    return;
                }

                getView().setLoading(false);
                EventBus2.getDefault().post(new SearchFinishEvent(1, keyword));
                // The network state is read when the failure arrives, to choose between the
                // network-error and load-error presentations.
                getView().onLoadError(!NetworkState.isAvailable(), errorCode, errorMsg);
                if (!NetworkState.isAvailable()) {
                    ToastUtils.show(getView().getActivity(), StringIds.no_network_toast);
                }
                getView().onRetryChanged(false);
            }

            @Override
            public void onSuccess(boolean hasNext, List<ShortVideoSearchItem> list, int count) {
                loading = false;
                if (getView() == null || getView().isDetached() || list == null) {
                    return;
                }
                if (!isCurrentKeyword()) {
                    return;
                }
                EventBus2.getDefault().post(new SearchFinishEvent(0, keyword));
                // Both counters restart here. Recommendations are assumed to exist until their
                // endpoint reports otherwise, and searchPage moves to 2 only when more results
                // exist.
                searchPage = 1;
                recommendPage = 1;
                hasMoreSearch = hasNext;
                hasMoreRecommend = true;
                if (hasNext) {
                    searchPage = 2;
                }
                // For an empty page the panel calls loadNextRecommendPage, which proceeds because
                // loading is already false and fetches recommendation page 1.
                getView().onPageLoaded(keyword, list, count);
                getView().onRetryChanged(true);
            }
        });
    }

    @Override
    public void loadNextPage(final String keyword) {
        if (loading || getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        // Only continues the current search; a keyword that differs from the last loadFirstPage is
        // ignored.
        if (!keyword.equals(this.keyword)) {
            return;
        }
        getView().onLoadStarted();
        // When offline, no request is made and loading stays false, but the view still gets
        // onLoadStarted followed by onRetryChanged(false).
        if (!NetworkState.isAvailable()) {
            getView().onRetryChanged(false);
            return;
        }
        loading = true;

        Type type = new TypeToken<List<ShortVideoSearchItem>>() {
        }.getType();
        ShortVideoSearchProtocol protocol = new ShortVideoSearchProtocol(getView().getActivity());
        protocol.request(this.keyword, searchPage, 30, new PageProtocolResponse<ShortVideoSearchItem>(ShortVideoSearchItem.class, type) {

            @Override
            public void fail(int errorCode, String errorMsg, StreamError streamError) {
                loading = false;
                if (getView() == null || getView().isDetached()) {
                    return;
                }
                if (!isCurrentKeyword()) {
                    return;
                }
                if (!NetworkState.isAvailable()) {
                    ToastUtils.show(getView().getActivity(), StringIds.no_network_toast);
                }
                getView().onRetryChanged(false);
            }

            private boolean isCurrentKeyword() {
                return keyword.equals(ShortVideoSearchPresenterImpl.this.keyword);
            }

            @Override
            public void onSuccess(boolean hasNext, List<ShortVideoSearchItem> list) {
                loading = false;
                if (getView() == null || getView().isDetached() || list == null) {
                    return;
                }
                if (!isCurrentKeyword()) {
                    return;
                }
                if (hasNext) {
                    searchPage++;
                }
                hasMoreSearch = hasNext;
                // The new page goes through removeDuplicates against the current results before it
                // is appended.
                if (getView().getItems() != null) {
                    getView().appendItems(DensityUtils.removeDuplicates(getView().getItems(), list));
                } else {
                    getView().appendItems(list);
                }
                getView().onRetryChanged(true);
            }
        });
    }

    @Override
    public void loadNextRecommendPage() {
        if (loading || getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        // When offline, the call returns without notifying the view at all.
        if (!NetworkState.isAvailable()) {
            return;
        }

        loading = true;
        getView().onLoadStarted();

        Type type = new TypeToken<List<ShortVideoSearchItem>>() {
        }.getType();
        ShortVideoRecommendProtocol protocol = new ShortVideoRecommendProtocol(getView().getActivity());
        protocol.request(recommendPage, 30, new PageProtocolResponse<ShortVideoSearchItem>(ShortVideoSearchItem.class, type) {
            @Override
            public void fail(int errorCode, String errorMsg, StreamError streamError) {
                loading = false;
                if (getView() == null || getView().isDetached()) {
                    return;
                }

                // A failed first recommendation page leaves nothing to show, so the view switches
                // to its empty state; later failed pages only show a toast when offline.
                if (recommendPage == 1) {
                    getView().setRefreshing(true);
                }
                if (recommendPage != 1) {
                    if (!NetworkState.isAvailable()) {
                        ToastUtils.show(getView().getActivity(), StringIds.no_network_toast);
                    }
                }
                getView().onRetryChanged(false);
            }

            @Override
            public void onSuccess(boolean hasNext, List<ShortVideoSearchItem> list) {
                loading = false;
                if (getView() == null || getView().isDetached() || list == null) {
                    return;
                }
                if (getView().getCachedItems() != null) {
                    DensityUtils.removeDuplicates(getView().getCachedItems(), list);
                }
                // On the first page, setRefreshing chooses between the empty state and the list
                // before the list is filled.
                if (recommendPage == 1) {
                    getView().setRefreshing(list.isEmpty());
                    getView().onLoadResult(true, list);
                } else {
                    getView().onLoadResult(false, list);
                }
                hasMoreRecommend = hasNext;
                // recommendPage advances only when more pages exist, and hasMoreRecommend being
                // false keeps the panel's scroll listener from requesting again.
                if (hasNext) {
                    recommendPage++;
                }
                getView().onRetryChanged(true);
            }
        });
    }

    @Override
    public boolean hasMoreSearch() {
        return hasMoreSearch;
    }

    @Override
    public boolean hasMoreRecommend() {
        return hasMoreRecommend;
    }

    @Override
    public int getPageIndex() {
        return searchPage;
    }

    @Override
    public int getRecommendPageIndex() {
        return recommendPage;
    }
}
