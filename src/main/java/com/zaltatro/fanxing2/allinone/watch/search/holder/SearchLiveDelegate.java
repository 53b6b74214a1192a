/*
 * Drives a two-column search result list: attachView wires a RecyclerView, a loading view and an
 * error view, search requests go to a presenter made by the subclass, and the presenter's results
 * and states are applied to a SearchResultAdapter. attachView has to run before startSearch,
 * doSearch or the show methods that use recyclerView or adapter without a null check. Scrolling
 * near the end asks the presenter for the next page or, with no more pages on a full match, for
 * more recommendations, and each idle state reports the recommendation cards on screen. With
 * showLoadingOnce, the loading view is shown once when the delegate becomes visible, tracked by
 * loadingPending and visible.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.base.BaseFragment;
import com.zaltatro.fanxing.allinone.common.utils.ViewVisibilityUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.FixGridLayoutManager;
import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.redloading.ui.FACommonLoadingView;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.ISong;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.ErrorViewHelper;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.FACommonErrorViewStyle1;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.allinone.watch.search.SearchContract;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchTracker;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.StringIds;

import java.util.List;
import java.util.Map;

public abstract class SearchLiveDelegate extends BaseDelegate implements SearchContract.View2 {
    private View loadingView;
    private FACommonErrorViewStyle1 errorView;
    protected RecyclerView recyclerView;
    protected FixGridLayoutManager layoutManager;
    protected SearchResultAdapter adapter;
    protected ItemEventListener listener;
    protected SearchContract.Presenter presenter;
    protected int categoryId;
    /**
     * Holds the mutilType passed to startSearch, not the search text; the text is kept by the
     * adapter.
     */
    protected String keyword;
    protected final int listType;
    private int reqId;
    private ErrorViewHelper stateHelper;
    /**
     * When true, scrolling near the end asks for the next result page instead of more
     * recommendations.
     */
    protected boolean hasMore = false;
    /**
     * Last state applied by setActionsVisible, so repeated calls with the same value do nothing;
     * starts true.
     */
    private boolean itemsVisible = true;
    /**
     * Enables the one-time loading view, which is shown when the delegate turns visible rather
     * than each time loading starts.
     */
    private boolean showLoadingOnce;
    /**
     * True while a loading view waits for the next updateVisible(true); starts equal to
     * showLoadingOnce and is cleared when that view is shown or when loading is hidden.
     */
    private boolean loadingPending;
    private BaseFragment host;
    /**
     * Last visibility given to updateVisible; false until the first call.
     */
    private boolean visible;

    public SearchLiveDelegate(Activity activity, int type, int reqId) {
        super(activity);
        // createPresenter runs from this constructor before any subclass constructor body, so it
        // cannot rely on subclass fields being set.
        presenter = createPresenter();
        listType = type;
        this.reqId = reqId;
    }

    public SearchLiveDelegate(Activity activity, int type, int reqId, boolean showLoadingOnce) {
        super(activity);
        presenter = createPresenter();
        listType = type;
        this.reqId = reqId;
        this.showLoadingOnce = showLoadingOnce;
        this.loadingPending = showLoadingOnce;
    }

    protected abstract SearchContract.Presenter createPresenter();

    @Override
    public void attachView(View root) {
        super.attachView(root);
        recyclerView = root.findViewById(IdResources.searchRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new FixGridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setLogTag("SearchLiveDelegate");
        recyclerView.setLayoutManager(layoutManager);
        loadingView = root.findViewById(IdResources.loadingLayout);
        FACommonLoadingView loadingCircle = loadingView.findViewById(IdResources.loadingView);
        loadingCircle.setReqId(reqId);
        if (loadingView != null) {
            // keeps the request id on the loading view under a fixed tag key
            loadingView.setTag(805306114, Integer.valueOf(reqId));
        }
        errorView = root.findViewById(IdResources.errorView);
        adapter = new SearchResultAdapter(getActivity(), listType);
        adapter.setCallback(new SearchResultAdapter.SearchResultExtras() {
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on each scroll state change, not on each pixel scrolled. Example: with 40
                // items and the last visible at position 26, 40 - 26 = 14 is within 15, so more
                // data is requested.
                int lastPos = layoutManager.findLastVisibleItemPosition();
                int total = layoutManager.getItemCount();
                if (total - lastPos <= 15) {
                    if (hasMore) {
                        if (presenter != null) {
                            presenter.loadNextPage();
                        }
                    } else {
                        // With no more pages, recommendations are requested only when the adapter
                        // reports a full match.
                        if (adapter.isFullMatch() && presenter != null) {
                            presenter.requestRecommendNextPage();
                        }
                    }
                }

                // While scrolling, the item action views are hidden and the adapter is told there
                // is a next page; on idle both are reversed and the visible cards are reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setHasNextPage(false);
                    setActionsVisible(true);
                    reportVisibleItems();
                } else {
                    setActionsVisible(false);
                    adapter.setHasNextPage(true);
                }
            }

        });

        // Retries with the adapter's current keyword and does nothing if that keyword is empty.
        View.OnClickListener retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    String keyword = adapter.getKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        doSearch(keyword);
                    }
                }

            }
        };
        errorView.setOnClickListener(retryClickListener);
        this.stateHelper = new ErrorViewHelper(this.errorView);
    }

    /**
     * Maps the first and last visible layout positions to data positions through the adapter,
     * raises a negative first to 0, and reports each visible star that is non-null and not a full
     * match.
     */
    protected void reportVisibleItems() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        int first = layoutManager.findFirstVisibleItemPosition();
        first = adapter.toDataPosition(first);
        if (first < 0) {
            first = 0;
        }
        last = adapter.toDataPosition(last);
        Log.d("SearchLiveLog", "onItemShowEvent: " + first + " " + last);
        List<StarEntity> items = adapter.getStars();
        if (first >= items.size()) {
            return;
        }

        // The whole range is dropped, not trimmed, when last runs past the list; for example, 10
        // stars with last at 12 reports nothing.
        if (last < first || last >= items.size()) {
            return;
        }

        while (first <= last) {
            StarEntity item = items.get(first);
            first++;
            if (item == null || item.isFullMatch()) {
                continue;
            }
            SearchTracker.reportRecommendCardShow(item.kugouId, item.isLiving());
        }
    }

    /**
     * Clears the adapter's source type, tag, room list and banner before searching, so nothing
     * from an earlier search stays in the list.
     */
    public void startSearch(String searchContent, int categoryId, String mutilType) {
        this.categoryId = categoryId;
        this.keyword = mutilType;
        // In once mode a search started while hidden defers the loading view to updateVisible, and
        // a loading view already on screen is hidden.
        if (showLoadingOnce) {
            if (!visible) {
                loadingPending = true;
            }
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
        adapter.setSourceType(categoryId);
        adapter.setSearchTag(mutilType);
        adapter.restoreRoomList();
        adapter.setBanner(null);
        adapter.reset();
        doSearch(searchContent);
    }

    /**
     * Also used by the retry listener; keeps the adapter and tracker keyword in step with the text
     * sent to the presenter.
     */
    public void doSearch(String searchContent) {
        adapter.setKeyword(searchContent);
        SearchTracker.setKeyword(searchContent);
        presenter.search(searchContent);
    }

    /**
     * Changes only the children attached to the RecyclerView at call time.
     */
    public void setActionsVisible(boolean show) {
        if (itemsVisible == show || recyclerView == null) {
            return;
        }
        itemsVisible = show;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View root = recyclerView.getChildAt(i);
            View actionView = root.findViewById(IdResources.itemActionView);
            if (actionView == null) {
                return;
            }
            if (show) {
                ViewVisibilityUtils.show(actionView);
            } else {
                ViewVisibilityUtils.hide(actionView);
            }
        }
    }

    /**
     * Callbacks for a result count and for an item action carrying type, kugou id and room id;
     * handed to the adapter by setListener.
     */
    public interface ItemEventListener {
        public void onResultCount(int count);

        public void onItemAction(View source, String type, String kugouid, int roomId);
    }

    /**
     * Shows the helper's plain error when the default state style is configured, otherwise shows
     * the error inside host.
     */
    @Override
    public void showErrorState(String keyword) {
        if (this.stateHelper != null) {
            if (AppConfig.isDefaultStateStyle()) {
                this.stateHelper.showError(reqId);
            } else {
                this.stateHelper.showErrorInHost(false, this.host, reqId);
            }
        }
    }

    /**
     * Shows the error tip only if ignoreCheckCount is true or the adapter already has items. If
     * the error view is not yet attached to a window, the check waits until it attaches; the
     * listener removes itself on attach or detach, so it runs at most once.
     */
    public void showErrorTip(boolean ignoreCheckCount) {
        final View target = errorView;
        if (target != null) {
            if (target != null && !ViewCompat.isAttachedToWindow(target)) {
                target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    public void onViewAttachedToWindow(View view) {
                        if (view == target) {
                            if ((ignoreCheckCount || adapter != null && adapter.getItemCount() != 0) &&
                                    stateHelper != null) {
                                stateHelper.showErrorTip();
                            }
                            target.removeOnAttachStateChangeListener(this);
                        }

                    }

                    public void onViewDetachedFromWindow(View view) {
                        if (view == target) {
                            target.removeOnAttachStateChangeListener(this);
                        }

                    }
                });
            } else {
                if (!ignoreCheckCount && (adapter == null || adapter.getItemCount() == 0)) {
                    return;
                }

                if (this.stateHelper != null) {
                    this.stateHelper.showErrorTip();
                }
            }

        }
    }

    @Override
    public void showSongNames(Map<Integer, ISong> map) {
        if (adapter != null) {
            adapter.setSongNames(map);
        }
    }

    @Override
    public void showRecommendRooms(List<CategoryAnchorInfo> recommendRooms) {
        if (adapter != null) {
            adapter.setRecommendRooms(recommendRooms);
        }
    }

    @Override
    public void showTopics(List<TopicItemEntity> topicList) {
        if (adapter != null) {
            adapter.setTopicList(topicList);
        }
    }

    public void restoreRoomList() {
        if (adapter != null) {
            adapter.restoreRoomList();
        }
    }

    @Override
    public void clearResults() {
        if (adapter != null) {
            adapter.clearRoomList();
        }
    }

    @Override
    public void showBanner(SearchBannerEntity banner) {
        if (adapter != null) {
            adapter.setBanner(banner);
        }
    }

    @Override
    public void showLoading() {
        // Hides the list and any error or empty state while loading.
        showLoadingView();
        recyclerView.setVisibility(View.GONE);
        if (this.stateHelper != null) {
            this.stateHelper.hide();
        }
    }

    @Override
    public void updateContentState() {
        hideLoadingView();
        if (this.stateHelper != null) {
            this.stateHelper.hide();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The default style shows a plain empty state; otherwise the empty state carries the error
     * icon and the searchErrorTip text.
     */
    public void showEmpty(String tip) {
        hideLoadingView();
        if (this.stateHelper != null) {
            if (AppConfig.isDefaultStateStyle()) {
                this.stateHelper.showEmpty();
            } else {
                this.stateHelper.showEmptyWithTip(DrawableResources.errorIcon, getViewContext().getString(StringIds.searchErrorTip));
            }
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Leaves the screen in the same state as showEmpty.
     */
    @Override
    public void showFailedState(String tip) {
        hideLoadingView();
        if (this.stateHelper != null) {
            if (AppConfig.isDefaultStateStyle()) {
                this.stateHelper.showEmpty();
            } else {
                this.stateHelper.showEmptyWithTip(DrawableResources.errorIcon, getViewContext().getString(StringIds.searchErrorTip));
            }
        }
        recyclerView.setVisibility(View.GONE);
    }

    public Context getViewContext() {
        return getActivity();
    }

    /**
     * Tied to isHostInvalid from the base delegate.
     */
    @Override
    public boolean isDetached() {
        return this.isHostInvalid();
    }

    @Override
    public void showKeyword(String keyword) {
        adapter.setKeyword(keyword);
    }

    /**
     * Unlike showLoading, leaves the list and any error state as they are.
     */
    @Override
    public void showRecommendLoading() {
        showLoadingView();
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        adapter.setHasNextPage(hasNextPage);
    }

    /**
     * An empty topic result shows the same empty state as an empty search.
     */
    @Override
    public void showTopicEmpty() {
        showEmpty(null);
    }

    /**
     * If called before attachView the adapter is still null, so the listener is only stored in the
     * field.
     */
    public void setListener(ItemEventListener listener) {
        this.listener = listener;
        if (this.adapter != null) {
            this.adapter.setItemListener(listener);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }

        if (this.stateHelper != null) {
            this.stateHelper.release();
        }
        if (adapter != null) {
            adapter.dismissStarTip();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(!hidden);
    }

    /**
     * In once mode a pending loading view is shown the first time visible becomes true, and
     * clearing loadingPending keeps it from showing again. The state helper gets the visibility in
     * every case.
     */
    public void updateVisible(boolean visible) {
        this.visible = visible;
        if (showLoadingOnce && visible && loadingPending) {
            if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loadingPending = false;
        }
        if (this.stateHelper != null) {
            this.stateHelper.setVisible(visible);
        }
    }

    /**
     * In once mode the view is shown only when no loading is pending, since a pending one appears
     * through updateVisible instead.
     */
    private void showLoadingView() {
        if (showLoadingOnce) {
            if (!loadingPending && loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clearing loadingPending here means a result that arrives before the delegate becomes visible
     * keeps the deferred loading view from appearing later.
     */
    private void hideLoadingView() {
        if (loadingView != null) {
            loadingPending = false;
            loadingView.setVisibility(View.GONE);
        }

    }

}
