/*
 * Shared paging logic for keyword searches. search stores the keyword and resets paging,
 * loadNextPage asks the subclass to fetch page number page + 1, and the subclass routes each reply
 * back into onSearchResult, onSearchError or onSearchFailed. Those handlers drop replies for a
 * keyword that is no longer current and apply only the page right after the last one applied, so
 * late or repeated replies have no effect. When the first page is empty, the subclass's
 * loadRecommend is asked to fill the screen. loadRelatedAnchors fetches song names for the shown
 * rooms and keeps only the newest reply.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.NetworkState;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.mvp.base.BasePresenter;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.ISong;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchLiveResult;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseSearchPresenter<T extends SearchLiveResult> extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {
    /**
     * Number of result pages applied so far for the current keyword; 0 means none yet.
     */
    protected int page = 0;//页码
    /**
     * Read back by every result handler to reject replies that belong to an older keyword.
     */
    private volatile String keyword;
    protected boolean loadingRecommend = false;//主播页是否在加载
    protected int searchState = 0;//搜索结果状态 -1:搜索中 0:无关键词匹配结果 1:有关键词匹配结果
    /**
     * True from the moment a page is requested until one of the three result handlers runs.
     */
    private boolean requesting;
    /**
     * Increased by every loadRelatedAnchors call; a song reply is shown only if no newer call
     * happened in between.
     */
    private int requestVersion = 0;

    public BaseSearchPresenter(SearchContract.View2 view2) {
        super(view2);
    }

    @Override // com.zaltatro.fanxing2.allinone.watch.search.SearchContract.Presenter
    public void search(final String keyword) {
        // Without a network, the error state is shown at once, and keyword, page and searchState
        // keep their old values.
        if (!NetworkState.isNetworkAvailable()) {
            if (getView() != null) {
                getView().showLoading();
                getView().showErrorState(keyword);
                ToastUtils.show(getView().getContext(), R.string.network_error_tip);
            }
            return;
        }
        this.keyword = keyword;
        page = 0;
        searchState = -1;
        loadNextPage();
    }

    @Override // com.zaltatro.fanxing2.allinone.watch.search.SearchContract.Presenter
    public void loadNextPage() {
        if (getView() == null || getView().isDetached()) {
            return;
        }
        // The field is copied once, so the emptiness check and the request use the same value.
        final String keyword = this.keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // While a request is out, later pages are refused, but a first-page request always goes
        // through, so a new search is never blocked by an older request.
        if (requesting && page != 0) {
            return;
        }
        // A fresh search clears the old results before its first page arrives.
        if (page == 0) {
            getView().clearResults();
            getView().updateContentState();
        }
        requesting = true;
        getView().showLoading();
        // Pages are numbered from 1 in the request: with page = 0 the first request asks for page
        // 1.
        requestPage(getView().getContext(), page + 1, keyword);
    }

    @Override
    public void requestRecommendNextPage() {
    }

    protected abstract void requestPage(Context context, int page, String keyword);

    protected abstract void loadRecommend();

    protected boolean isCurrentKeyword(String keyword) {
        return keyword.equals(this.keyword);
    }

    protected boolean isViewDetached() {
        return getView() == null || getView().isDetached();
    }

    protected void onSearchResult(int page, T result, String keyword) {
        // Cleared before any check, so a dropped reply still lets the next request go out.
        requesting = false;
        if (getView() == null || getView().isDetached() || result == null) {
            return;
        }
        if (!isCurrentKeyword(keyword)) {
            return;
        }
        // Only the response for the next expected page is applied.
        if (page == this.page + 1) {
            // First-page work: show the keyword, post finish code 0, and then either start
            // recommendations for an empty result (searchState 0) or refresh the content
            // (searchState 1).
            if (this.page == 0) {
                getView().showKeyword(keyword);
                EventBus2.getDefault().post(new SearchFinishEvent(0, keyword));
                if (result.isEmpty()) {
                    searchState = 0;
                    loadRecommend();
                } else {
                    searchState = 1;
                    getView().updateContentState();
                }
            }
            // Example: after the first page is applied, this.page is 1, so a second reply for page
            // 1 fails the check 1 == 2 and is ignored, while a reply for page 2 is accepted.
            this.page++;
            getView().showSearchResult(page, result, keyword);
            // More pages are offered only while the latest page is non-empty, so an empty page
            // ends paging.
            getView().setHasNextPage(!result.isEmpty());
        }
    }

    protected void onSearchError(String keyword) {
        requesting = false;
        if (getView() == null || getView().isDetached()) {
            return;
        }
        if (!isCurrentKeyword(keyword)) {
            return;
        }
        Context context = getView().getContext();
        // Only a first-page error replaces the screen with the error state and posts finish code
        // 2; for later pages, the results already loaded stay visible.
        if (this.page == 0) {
            getView().showErrorState(keyword);
            EventBus2.getDefault().post(new SearchFinishEvent(2, keyword));
            StatisticsReporter.onEvent(context, "fx2_classify_tab_search", "0");
        }
        getView().setHasNextPage(false);
        ToastUtils.show(context, R.string.network_error_tip);
    }

    /**
     * Handles server-reported failures like onSearchError, except that it posts finish code 1 and
     * shows the toast only when the device is offline.
     */
    protected void onSearchFailed(Integer errorCode, String errorMsg, String keyword) {
        requesting = false;
        if (getView() == null || getView().isDetached()) {
            return;
        }
        if (!isCurrentKeyword(keyword)) {
            return;
        }
        if (this.page == 0) {
            getView().showFailedState(keyword);
            EventBus2.getDefault().post(new SearchFinishEvent(1, keyword));
            StatisticsReporter.onEvent(getView().getContext(), "fx2_classify_tab_search", "0");
        }
        getView().setHasNextPage(false);
        if (!NetworkState.isNetworkAvailable()) {
            ToastUtils.show(getView().getContext(), R.string.network_error_tip);
        }
    }

    /**
     * 获取相关主播的演唱歌曲数据
     *
     * @param list 展示的房间列表
     */
    protected void loadRelatedAnchors(List<CategoryAnchorInfo> list) {
        if (list == null) {
            return;
        }
        // Increased before the request, so the callback below can tell whether its call is still
        // the latest.
        requestVersion++;
        List<Long> roomIds = new ArrayList<>();
        for (CategoryAnchorInfo anchorInfo : list) {
            // Null and offline anchors are left out of the song lookup.
            if (anchorInfo == null || anchorInfo.isOffLine()) {
                continue;
            }
            roomIds.add(Long.valueOf(anchorInfo.getRoomId()));
        }
        final int version = requestVersion;
        SearchApi.loadSongRooms(getView().getContext(), roomIds, new SearchApi.SongMapCallback() {
            @Override
            public void onSongs(Map<Integer, ISong> infoMap) {
                if (isViewDetached()) {
                    return;
                }
                if (version != requestVersion) {
                    return;
                }
                getView().showSongNames(infoMap);
            }

            @Override
            public void onEmpty() {
            }
        });
    }
}
