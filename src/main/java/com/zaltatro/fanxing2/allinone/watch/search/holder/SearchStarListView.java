/*
 * Star-search results page built on PlaylistSearchViewHolder: it supplies a StarSearchPresenter
 * and renders what that presenter returns. showSearchResult accepts only SearchStarResult data. On
 * the first page it reports the total and a statistics event, then updates the adapter and paging
 * flag, and falls back to recommended stars when nothing was found. showStars adds those
 * recommendations. showBanner also tells an optional CountListener whether a banner exists.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsKey;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing2.allinone.watch.search.SearchContract;
import com.zaltatro.fanxing2.allinone.watch.search.StarSearchPresenter;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarResult;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;

import java.util.List;

/**
 * 搜索结果列表页
 */
public class SearchStarListView extends PlaylistSearchViewHolder {
    @Override
    protected SearchContract.Presenter createPresenter() {
        // The presenter is handed this view so its results come back through showSearchResult,
        // showStars and showBanner.
        return new StarSearchPresenter(this);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        adapter.setSearchType(0);
    }

    @Override
    public void showSearchResult(int page, Object data, String requestId) {
        // Any other payload, including null, is ignored without touching the list.
        if (!(data instanceof SearchStarResult)) {
            return;
        }

        SearchStarResult result = (SearchStarResult) data;
        // Count and statistics run only for page 1 and only when a listener is set; later pages
        // just update the adapter.
        if (page == 1) {
            if (listener != null) {
                listener.onResultCount(result.total);
                adapter.setTotalCount(result.total);

                String statKey = SearchStatHelper.getCategoryKey(categoryId) + "#" + requestId
                        + "#" + (result.total > 99 ? "99+" : result.total);

                StatisticsReporter.onEvent(getActivity(),
                        StatisticsKey.INFO.getKey(),
                        SearchStatHelper.getListTypeKey(listType) + "#" + keyword, statKey);
            }
        }
        recyclerView.setVisibility(View.VISIBLE);
        hasMore = result.hasNext;
        adapter.setStars(result.starList, page);
        // Visible items are reported from a posted runnable, so the RecyclerView has handled the
        // new rows before reporting.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reportVisibleItems();
            }
        });

        // With no further page and an empty adapter, recommended stars are asked for instead.
        if (!hasMore && adapter.getStars().isEmpty()) {
            presenter.requestRecommendNextPage();
        }
    }

    @Override
    public void showStars(int page, List<StarEntity> list) {
        // A null or empty list leaves the adapter and reporting untouched.
        if (list != null && !list.isEmpty()) {
            adapter.setStars(list, page);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems();
                }
            });
        }
    }

    @Override
    public void showBanner(SearchBannerEntity entity) {
        super.showBanner(entity);
        if (countListener != null) {
            // Reports 1 when a banner is shown and 0 when it is cleared with null.
            countListener.onCountChanged(entity == null ? 0 : 1);
        }
    }

    public void onVisibilityChanged(boolean isVisible) {
        Log.d("jordan", "onVisible: " + isVisible);
        if (adapter != null) {
            // Highlighting follows page visibility; before an adapter exists the call is skipped.
            adapter.setHighlightEnabled(isVisible);
        }
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

    public SearchStarListView(Activity activity, int categoryId, int type, boolean fromMainTab) {
        super(activity, categoryId, type, fromMainTab);
    }

    private CountListener countListener;

    public void setListener(CountListener listener) {
        this.countListener = listener;
    }
}
