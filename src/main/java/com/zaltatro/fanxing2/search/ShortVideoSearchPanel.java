/*
 * Shows short-video search results for a keyword in a RecyclerView and falls back to a list of
 * recommended videos when a search returns nothing, reporting view and click statistics along the
 * way. The panel creates ShortVideoSearchPresenterImpl with itself as the callback. It starts
 * loads through performSearch or the scroll listener, and the presenter answers through the
 * LoaderCallback methods, which switch between the list, the footer, the status view and the fail
 * view. attachView must run before any search, because it finds those views and creates the
 * adapter that the callbacks use.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.network.error.ErrorCodeHelper;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.FACommonErrorViewStyle1;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.RedLoadingHelper;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.base.BaseFragment;
import com.zaltatro.fanxing.delegate.FanxingModule;
import com.zaltatro.fanxing.delegate.IFanxingTargetWrapperManager;
import com.zaltatro.fanxing.delegate.SimpleErrorAction1;
import com.zaltatro.fanxing.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing2.res.DrawableIds;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.StringIds;
import com.zaltatro.fanxing2.search.adapter.ShortVideoAdapter;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ShortVideoSearchPanel extends BaseDelegate implements SearchLoaderContract.LoaderCallback {
    private final int channel;
    private RecyclerView resultList;
    private View failView;
    private TextView failText;
    private ImageView failImage;
    private View footerView;
    private ShortVideoAdapter adapter;
    private SearchLoaderContract.LoaderPresenter presenter;
    protected SearchResultListener resultListener;
    /**
     * When true, the footer is not shown while the panel is off screen; footerPending records that
     * it should appear at the next setUserVisible(true).
     */
    private boolean cacheable;
    /**
     * Starts equal to cacheable and is set again by startSearch while the panel is not visible.
     * setUserVisible clears it after showing the footer, and hideFooterView clears it as well;
     * while it is set, showFooterView leaves the footer alone in cacheable mode.
     */
    private boolean footerPending;
    private boolean visible;
    private BaseFragment fragment;
    private FACommonErrorViewStyle1 errorView;
    private RedLoadingHelper statusView;
    private int tabPosition;
    private int sourceType;
    private String sourceExtra;
    /**
     * Total count from the last first-page load, kept for the click statistics, which write any
     * value above 99 as 99+.
     */
    private int resultCount;
    /**
     * Last keyword passed to performSearch; both retry listeners and the scroll-triggered
     * next-page loads reuse it.
     */
    private String keyword;

    /**
     * The fragment must already have an activity, since it goes to the base delegate. The panel
     * starts hidden, and the presenter receives this panel as its callback.
     */
    public ShortVideoSearchPanel(BaseFragment fragment, int channel, int tabPosition, boolean cacheable) {
        super(fragment.getActivity());
        this.fragment = fragment;
        presenter = new ShortVideoSearchPresenterImpl(this);
        setHidden(true);
        this.channel = channel;
        this.tabPosition = tabPosition;
        this.cacheable = cacheable;
        this.footerPending = cacheable;
    }

    @Override
    public void attachView(View anchor) {
        // Every callback that touches failView, resultList, statusView or adapter depends on the
        // lookups and setup done here.
        super.attachView(anchor);
        errorView = (FACommonErrorViewStyle1) anchor.findViewById(IdResources.error_view);
        failView = anchor.findViewById(IdResources.fail_layout);
        // A retry re-runs the first-page search only after a keyword has been searched; with no
        // keyword yet, a tap does nothing.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && !TextUtils.isEmpty(keyword)) {
                    performSearch(keyword);
                }
            }
        };
        errorView.setOnClickListener(retryListener);
        statusView = new RedLoadingHelper(errorView);
        failImage = (ImageView) failView.findViewById(IdResources.fail_image);
        failText = (TextView) failView.findViewById(IdResources.fail_text);
        footerView = anchor.findViewById(IdResources.footer_view);
        if (footerView != null) {
            // Tags the footer with this panel's tab position under a fixed key.
            footerView.setTag(805306114, tabPosition);
        }
        resultList = (RecyclerView) anchor.findViewById(IdResources.result_list);
        final FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(anchor.getContext());
        resultList.setLayoutManager(layoutManager);
        adapter = new ShortVideoAdapter(new ShortVideoAdapter.VideoClickListener() {
            @Override
            public void onVideoPosTap(ShortVideoSearchItem item, int adapterPos) {
                // If checkLogin returns false, the tap is dropped entirely, including its
                // statistics and listener callback.
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                if (item == null) {
                    return;
                }
                // Copies the current search results so the player receives the whole list plus the
                // tapped item's index in it; indexOf yields -1 if the item is no longer among the
                // results.
                ArrayList<ShortVideoSearchItem> items = new ArrayList<>();
                items.addAll(adapter.getResults());
                Bundle bundle = new Bundle();
                bundle.putInt("key.from", 49);
                bundle.putInt("key.position", items.indexOf(item));
                bundle.putParcelableArrayList("key.videos.list", items);
                // The presenter's searchPage is the next page to request, so values above 1 are
                // sent minus one: after a first page with more results, searchPage is 2 and 1 is
                // sent; a value of 1 is sent unchanged.
                int pageIndex = presenter.getPageIndex();
                bundle.putInt("key.page.index", pageIndex > 1 ? pageIndex - 1 : pageIndex);
                bundle.putString("key.search.keyword", keyword);
                // The component starts only once the module instance arrives asynchronously;
                // errors from that subscription go to SimpleErrorAction1.
                FanxingModule.getInstanceAsynchronous().subscribe(new Action1<IFanxingTargetWrapperManager>() {
                    @Override
                    public void call(IFanxingTargetWrapperManager wrapperManager) {
                        startComponent(wrapperManager);
                    }

                    public void startComponent(IFanxingTargetWrapperManager wrapperManager) {
                        wrapperManager.getFanxingTargetWrapper().startFanxingComponentAsObservable("", getActivity(), bundle, 0).subscribe();
                    }
                }, new SimpleErrorAction1());
                // Content is source#keyword#count, for example 150 results gives a count part of
                // 99+.
                String contentString = SearchStatHelper.getSourceName(sourceType) + "#" + keyword + "#" + (resultCount > 99 ? "99+" : resultCount);
                Map<String, String> params = new HashMap<>();
                params.put("", SearchStatHelper.getChannelName(channel) + "#" + sourceExtra);
                params.put("", contentString);
                params.put("", item.id + "#" + adapterPos);
                StatisticsReporter.onEvent(mView.getContext(), StatisticsEvents.FX3_SEARCH_CLICK_FOUND_VIDEO.getEventId(), params);

                if (resultListener != null) {
                    resultListener.onItemAction("video", item.id, adapterPos);
                }
            }

            @Override
            public void onVideoTap(ShortVideoSearchItem item) {
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                if (item == null) {
                    return;
                }
                ArrayList<ShortVideoSearchItem> items = new ArrayList<>();
                items.addAll(adapter.getRecommendVideos());
                Bundle bundle = new Bundle();
                bundle.putInt("key.from", 50);
                bundle.putInt("key.position", items.indexOf(item));
                bundle.putParcelableArrayList("key.videos.list", items);
                int pageIndex = presenter.getRecommendPageIndex();
                bundle.putInt("key.page.index", pageIndex > 1 ? pageIndex - 1 : pageIndex);

                FanxingModule.getInstanceAsynchronous().subscribe(new Action1<IFanxingTargetWrapperManager>() {
                    @Override
                    public void call(IFanxingTargetWrapperManager wrapperManager) {
                        startComponent(wrapperManager);
                    }

                    public void startComponent(IFanxingTargetWrapperManager wrapperManager) {
                        wrapperManager.getFanxingTargetWrapper().startFanxingComponentAsObservable("", getActivity(), bundle, 0).subscribe();
                    }
                }, new SimpleErrorAction1());
                String contentString = SearchStatHelper.getSourceName(sourceType) + "#" + keyword + "#" + (resultCount > 99 ? "99+" : resultCount);
                Map<String, String> params = new HashMap<>();
                params.put("", SearchStatHelper.getChannelName(channel) + "#" + sourceExtra);
                params.put("", contentString);
                params.put("", "" + item.id);
                StatisticsReporter.onEvent(mView.getContext(), StatisticsEvents.FX3_SEARCH_CLICK_HOSTVIDEO.getEventId(), params);
            }
        });
        adapter.setHasStableIds(true);
        resultList.setAdapter(adapter);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With no items, findLastVisibleItemPosition gives -1 and getItemCount() - 1 is
                // also -1, so the check passes and a load may still be requested.
                if (layoutManager.findLastVisibleItemPosition() < layoutManager.getItemCount() - 1) {
                    return;
                }
                // At the end of the list: page recommendations when there are no search results, else page the search
                if (adapter.isResultEmpty() && presenter.hasMoreRecommend()) {
                    presenter.loadNextRecommendPage();
                } else if (presenter.hasMoreSearch()) {
                    presenter.loadNextPage(keyword);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public boolean isDetached() {
        // The presenter drops any response that arrives while this returns true.
        return isHostInvalid();
    }

    @Override
    public List<ShortVideoSearchItem> getItems() {
        // Search results only; the presenter passes each later search page through
        // removeDuplicates against this list before appending.
        return adapter.getResults();
    }

    @Override
    public List<ShortVideoSearchItem> getCachedItems() {
        // Returns the recommendation list, which the presenter reads when a recommendation page
        // arrives.
        return adapter.getRecommendVideos();
    }

    @Override
    public void setLoading(boolean loading) {
        // While loading, only the footer may show, subject to the cacheable rules in
        // showFooterView. When loading ends, both error views are hidden and the list is shown.
        if (loading) {
            showFooterView();
            resultList.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            if (statusView != null) {
                statusView.hide();
            }
        } else {
            hideFooterView();
            failView.setVisibility(View.GONE);
            if (statusView != null) {
                statusView.hide();
            }
            resultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(boolean netError, Integer errorCode, String message) {
        // Network errors always use the local network message. Otherwise the server message is
        // kept only for error codes whose message should be shown, and is blanked for all other
        // codes.
        boolean isShowServerErrorMsg = ErrorCodeHelper.isShowServerShortVideoErrorMessage(errorCode);
        int errorStyle;
        if (netError) {
            errorStyle = DrawableIds.ic_network_error;
            message = getResources().getString(StringIds.network_error_tip);
        } else {
            errorStyle = DrawableIds.ic_load_error;
            if (!isShowServerErrorMsg || TextUtils.isEmpty(message)) {
                message = "";
            }
        }
        failText.setText(message);
        hideFooterView();
        if (statusView != null) {
            // Codes whose server message should be shown get the server error view, and other
            // codes get the styled error; failView is only used when there is no statusView.
            if (isShowServerErrorMsg) {
                statusView.showServerError(message);
            } else {
                statusView.showError(errorStyle, message);
            }
        } else {
            failView.setVisibility(View.VISIBLE);
        }
        resultList.setVisibility(View.GONE);

        // Tapping failView retries like errorView does; setRefreshing(true) removes this listener
        // again for the empty-result state.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && !TextUtils.isEmpty(keyword)) {
                    performSearch(keyword);
                }
            }
        });
    }

    @Override
    public void onPageLoaded(String keyword, List<ShortVideoSearchItem> items, int resultCount) {
        if (resultList != null) {
            resultList.scrollToPosition(0);
        }
        if (items == null || items.isEmpty()) {
            presenter.loadNextRecommendPage();
            StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_show_zero");
        } else {
            setLoading(false);
            // View statistics are sent only while the panel is not hidden, and onHiddenChanged
            // sends the matching one once it becomes visible.
            if (!isHidden) {
                StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_show_success");
            }
        }
        if (resultListener != null) {
            resultListener.onResultCount(resultCount);
        }
        String contentString = SearchStatHelper.getSourceName(sourceType) + "#" + keyword + "#" + (resultCount > 99 ? "99+" : resultCount);
        StatisticsReporter.onEvent(getActivity(), StatisticsEvents.FX3_SHORTVIDEO_SEARCH_RESULT_BTN.getEventId(),
                SearchStatHelper.getChannelName(channel) + "#" + sourceExtra, contentString);
        if (adapter != null) {
            adapter.setKeywordResults(this.keyword, items);
        }
        // Stored for the click statistics; the report above uses the parameter directly.
        this.resultCount = resultCount;
    }

    /**
     * Records the keyword first, so retries and next-page loads use it even if the presenter
     * returns early because its activity is gone or finishing.
     */
    private void performSearch(String keyword) {
        this.keyword = keyword;
        if (presenter != null) {
            presenter.loadFirstPage(keyword);
        }
    }

    /**
     * Empty keywords are ignored. For a cacheable panel that is not visible, footerPending defers
     * the footer until setUserVisible(true); a footer that is already showing is hidden in
     * cacheable mode either way.
     */
    public void startSearch(String keyword, int sourceType, String sourceExtra) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.sourceExtra = sourceExtra;
        this.sourceType = sourceType;
        if (cacheable) {
            if (!visible) {
                footerPending = true;
            }
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
            }
        }
        performSearch(keyword);
    }

    @Override
    public void onLoadStarted() {
        if (statusView != null) {
            statusView.showLoading(false, fragment, tabPosition);
        }
    }

    @Override
    public void onRetryChanged(final boolean retry) {
        if (errorView != null) {
            final View anchor = errorView;
            if (anchor == null || ViewCompat.isAttachedToWindow(anchor)) {
                if (retry || (adapter != null && adapter.getItemCount() != 0)) {
                    if (statusView != null) {
                        statusView.finishLoading();
                    }
                }
            } else {
                anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (v == anchor) {
                            if (retry || (adapter != null && adapter.getItemCount() != 0)) {
                                if (statusView != null) {
                                    statusView.finishLoading();
                                }
                            }
                            anchor.removeOnAttachStateChangeListener(this);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (v == anchor) {
                            anchor.removeOnAttachStateChangeListener(this);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void appendItems(List<ShortVideoSearchItem> items) {
        if (adapter != null) {
            adapter.appendResults(items);
        }
    }

    @Override
    public void onLoadResult(boolean firstPage, List<ShortVideoSearchItem> items) {
        if (adapter != null) {
            if (firstPage) {
                adapter.setRecommend(items);
            } else {
                adapter.appendRecommend(items);
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        setLoading(false);
        if (refreshing) {
            failView.setOnClickListener(null);
            failImage.setImageResource(DrawableIds.ic_search_empty);
            failText.setText("" + keyword + "\"");
            hideFooterView();
            resultList.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            if (!isHidden) {
                StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_show_fail_show");
            }
        } else {
            if (!isHidden) {
                StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_like_show");
            }
        }
    }

    public void setResultListener(SearchResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (resultList != null && resultList.getVisibility() == View.VISIBLE) {
                if (adapter.isResultEmpty()) {
                    StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_like_show");
                } else {
                    StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_show_success");
                }
            } else if (failView != null && failView.getVisibility() == View.VISIBLE) {
                if (("" + keyword + "\"").equals(failText.getText())) {
                    StatisticsReporter.onEvent(getActivity(), "fx3_short_video_search_show_fail_show");
                }
            }
        }
        setUserVisible(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (statusView != null) {
            statusView.release();
        }
    }

    /**
     * Shows the footer deferred by startSearch at the first moment the panel is visible, and
     * clears footerPending so this happens once per deferral.
     */
    public void setUserVisible(boolean visible) {
        this.visible = visible;
        if (cacheable && visible && footerPending) {
            if (footerView != null && footerView.getVisibility() == View.GONE) {
                footerView.setVisibility(View.VISIBLE);
            }
            footerPending = false;
        }
        if (statusView != null) {
            statusView.setUserVisible(visible);
        }
    }

    /**
     * In cacheable mode the footer stays hidden while footerPending is set; otherwise it is shown
     * directly.
     */
    private void showFooterView() {
        if (cacheable) {
            if (!footerPending) {
                if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing footerPending here stops setUserVisible from bringing back a footer that a finished
     * or failed load has hidden.
     */
    private void hideFooterView() {
        if (footerView != null) {
            footerPending = false;
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives each tapped search result as type, id and adapter position, and the total count
     * reported by each first page.
     */
    public interface SearchResultListener {
        void onItemAction(String type, String id, int position);

        void onResultCount(int count);
    }
}
