/*
 * Shows a paged, pull-to-refresh list of albums, fetched with PrivateAlbumRequest when ownAlbum is
 * set and with MyIssueAlbumRequest otherwise, and opens a tapped album in a web dialog or through
 * a VIEW intent. onViewCreated builds the views first, then reads the arguments and may start the
 * first request, then wires the listeners, so setOwnAlbum has to be called before the view is
 * created. refresh and loadNextPage set page and go through requestAlbums. The response lands in
 * one of two callbacks that fill albumList, the single list shared by the adapter and the
 * PullListHelper. Each request builds a new LoadingDialog, which the callbacks then use for
 * loading state, failure views and toasts.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.loading.FailureView;
import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.common.utils.toast.ToastCompat;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.fanxing.allinone.common.helper.PullListHelper;
import com.zaltatro.fanxing.allinone.common.helper.StatusHelper;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.FxToastUtils;
import com.zaltatro.fanxing.allinone.user.music.album.adapter.PrivateAlbumAdapter;
import com.zaltatro.fanxing.allinone.user.music.album.protocol.MyIssueAlbumRequest;
import com.zaltatro.fanxing.allinone.user.music.album.protocol.PrivateAlbumRequest;
import com.zaltatro.fanxing.allinone.user.music.album.entity.PrivateAlbumResultBean;
import com.zaltatro.fanxing.allinone.user.music.album.event.PrivateAlbumBuySuccessEvent;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.base.entity.ExtUserInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.base.global.LoginUserInfoEvent;
import com.zaltatro.fanxing.pro.net.ResponseCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.AppConfig;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

@PageInfo(id = 818355554)
public class PrivateAlbumFragment extends DelegateFragment implements PrivateAlbumAdapter.OnPrivateAlbumClickListener {
    /**
     * Set from load_failure_view in initViews and handed to each LoadingDialog built in
     * createStatusView, so initViews must run before the first request.
     */
    FailureView failureView;
    private PrivateAlbumAdapter adapter;
    /**
     * Id whose albums are requested; read from the arguments in initData, -1 when the argument is
     * missing.
     */
    private long userId;
    /**
     * Web dialog for album pages. onDestroy releases it and sets it to null, which is why the
     * click paths check it for null.
     */
    private AlbumWebDialog schemeHelper;
    private PrivateAlbumRequest ownAlbumLoader;
    private MyIssueAlbumRequest starAlbumLoader;
    private PullToRefreshListView listView;
    private View[] emptyViews;
    private PullListHelper<PrivateAlbumResultBean.PrivateAlbumBean> listHelper;
    /**
     * Current 1-based page sent with each request. refresh resets it to 1, loadNextPage increments
     * it, and the offline branch of requestAlbums steps it back.
     */
    private int page;
    /**
     * The one list instance shared by the adapter and listHelper. The callbacks clear it and
     * append to it in place, so replacing this reference would leave both showing a stale list.
     */
    private List<PrivateAlbumResultBean.PrivateAlbumBean> albumList = new ArrayList<>();
    private final int pageSize = 10;
    private final int startPage = 1;
    /**
     * Chooses the loader, callback, status tag and click behavior. It must be set through
     * setOwnAlbum before onViewCreated, because initData reads it to decide whether to load at
     * once.
     */
    private boolean ownAlbum = false;
    /**
     * Picks the empty-view text in starAlbumCallback; starts from the ISSTAR argument and is
     * updated on login user info events.
     */
    private boolean isStar = false;
    /**
     * Checked on pull-up to choose between loading the next page and showing a toast; refresh sets
     * it to true, as does a success that keeps pull-up enabled.
     */
    protected boolean hasMore = true;
    /**
     * Receives responses for the own-album request path.
     */
    private ResponseCallback<PrivateAlbumResultBean> ownAlbumCallback = new ResponseCallback<PrivateAlbumResultBean>(PrivateAlbumResultBean.class) {
        @Override
        public void success(Object result, long time) {
            handleResult((PrivateAlbumResultBean) result, time);
        }

        public void handleResult(PrivateAlbumResultBean privateAlbumResultBean, long time) {
            // Drops responses that arrive after the page is finished, before any view is touched.
            if (PrivateAlbumFragment.this.isPageFinished()) {
                return;
            }
            StatusHelper.onLoadSuccess(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView);
            PrivateAlbumFragment.this.statusView.reset();
            PrivateAlbumFragment.this.listView.onRefreshComplete();
            LogUtil.log("PrivateAlbumFragment" + privateAlbumResultBean);
            if (privateAlbumResultBean != null && privateAlbumResultBean.album != null && privateAlbumResultBean.album.size() > 0) {
                // Page 1 replaces the list, so a pull-down refresh does not duplicate items; later
                // pages append.
                if (PrivateAlbumFragment.this.page == 1) {
                    PrivateAlbumFragment.this.albumList.clear();
                }
                PrivateAlbumFragment.this.albumList.addAll(privateAlbumResultBean.album);
                PrivateAlbumFragment.this.adapter.notifyDataSetChanged();
                // Pull-up is turned off only when the response reports no more items and the page
                // is short. For example, 4 albums with hasMore false leaves pull-down only, while
                // 10 albums with hasMore false keeps BOTH.
                if (!privateAlbumResultBean.hasMore && privateAlbumResultBean.album.size() < 10) {
                    PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    PrivateAlbumFragment.this.hasMore = true;
                    PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                // A null or empty album list shows the private-album empty view and leaves
                // pull-down only; albumList itself is not changed.
                PrivateAlbumFragment.this.listHelper.showEmptyView(PrivateAlbumFragment.this.getString(R.string.album_private_empty), PrivateAlbumFragment.this.getResources().getDrawable(R.drawable.album_empty_icon));
                PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void fail(int code, String message, StreamError error) {
            // Unlike the success path, this also skips failures once the fragment is detached,
            // since getActivity and getString are used below.
            if (PrivateAlbumFragment.this.isPageFinished() || PrivateAlbumFragment.this.isDetached()) {
                return;
            }
            PrivateAlbumFragment.this.listHelper.hideEmptyView();
            // Each error code picks a message. In every branch an empty list gets a full failure
            // view, while a non-empty list keeps its items and gets a toast. Code 1111016 stops
            // the loading indicator itself and uses album_error_tip.
            if (code == 1111016) {
                PrivateAlbumFragment.this.statusView.stopLoading();
                if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                    PrivateAlbumFragment.this.statusView.showFailureView();
                } else {
                    PrivateAlbumFragment.this.statusView.showFailureToast(PrivateAlbumFragment.this.getActivity().getString(R.string.album_error_tip));
                }
            } else if (code == 1100008) {
                if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                    StatusHelper.showFailureView(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView);
                } else {
                    StatusHelper.showFailureToast(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView, PrivateAlbumFragment.this.getActivity().getString(R.string.album_load_failed));
                }
            } else if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                StatusHelper.showFailureView(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView);
            } else {
                StatusHelper.showFailureToast(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView, "");
            }
            // After any failure only pull-down stays enabled, and the refresh spinner is stopped.
            PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            PrivateAlbumFragment.this.listView.onRefreshComplete();
        }
    };
    /**
     * Receives responses for the issued-album path used when ownAlbum is false. Its success
     * handling mirrors ownAlbumCallback except for the empty-view text.
     */
    private ResponseCallback<PrivateAlbumResultBean> starAlbumCallback = new ResponseCallback<PrivateAlbumResultBean>(PrivateAlbumResultBean.class) {
        @Override
        public void success(Object result, long time) {
            handleResult((PrivateAlbumResultBean) result, time);
        }

        public void handleResult(PrivateAlbumResultBean privateAlbumResultBean, long time) {
            if (PrivateAlbumFragment.this.isPageFinished()) {
                return;
            }
            StatusHelper.onLoadSuccess(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView);
            PrivateAlbumFragment.this.statusView.reset();
            PrivateAlbumFragment.this.listView.onRefreshComplete();
            LogUtil.log("PrivateAlbumFragment" + privateAlbumResultBean);
            if (privateAlbumResultBean != null && privateAlbumResultBean.album != null && privateAlbumResultBean.album.size() > 0) {
                if (PrivateAlbumFragment.this.page == 1) {
                    PrivateAlbumFragment.this.albumList.clear();
                }
                PrivateAlbumFragment.this.albumList.addAll(privateAlbumResultBean.album);
                PrivateAlbumFragment.this.adapter.notifyDataSetChanged();
                if (!privateAlbumResultBean.hasMore && privateAlbumResultBean.album.size() < 10) {
                    PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    PrivateAlbumFragment.this.hasMore = true;
                    PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                // isStar selects between the star and the regular issued-album empty texts.
                if (PrivateAlbumFragment.this.isStar) {
                    PrivateAlbumFragment.this.listHelper.showEmptyView(PrivateAlbumFragment.this.getString(R.string.album_star_issued_empty), PrivateAlbumFragment.this.getResources().getDrawable(R.drawable.album_empty_icon));
                } else {
                    PrivateAlbumFragment.this.listHelper.showEmptyView(PrivateAlbumFragment.this.getString(R.string.album_issued_empty), PrivateAlbumFragment.this.getResources().getDrawable(R.drawable.album_empty_icon));
                }
                PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void fail(int code, String message, StreamError error) {
            if (PrivateAlbumFragment.this.isPageFinished() || PrivateAlbumFragment.this.isDetached()) {
                return;
            }
            // Code 11002001 is handled as a load that found nothing: the status is reset and the
            // empty view is shown if the list is empty. It returns before the mode change and the
            // onRefreshComplete call at the end.
            if (code == 11002001) {
                StatusHelper.onLoadSuccess(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView);
                PrivateAlbumFragment.this.statusView.reset();
                if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                    if (PrivateAlbumFragment.this.isStar) {
                        PrivateAlbumFragment.this.listHelper.showEmptyView(PrivateAlbumFragment.this.getString(R.string.album_star_issued_empty), PrivateAlbumFragment.this.getResources().getDrawable(R.drawable.album_empty_icon));
                    } else {
                        PrivateAlbumFragment.this.listHelper.showEmptyView(PrivateAlbumFragment.this.getString(R.string.album_issued_empty), PrivateAlbumFragment.this.getResources().getDrawable(R.drawable.album_empty_icon));
                    }
                } else {
                    PrivateAlbumFragment.this.listHelper.hideEmptyView();
                }
                return;
            }
            // When the list is empty, failures here use failure messages with icon 0 rather than
            // failure views; otherwise they use toasts.
            if (code == 1111016) {
                PrivateAlbumFragment.this.listHelper.hideEmptyView();
                PrivateAlbumFragment.this.statusView.stopLoading();
                if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                    PrivateAlbumFragment.this.statusView.showFailureMessage(0, PrivateAlbumFragment.this.getActivity().getString(R.string.album_error_tip));
                } else {
                    PrivateAlbumFragment.this.statusView.showFailureToast(PrivateAlbumFragment.this.getActivity().getString(R.string.album_error_tip));
                }
            } else if (code == 1100008) {
                PrivateAlbumFragment.this.listHelper.hideEmptyView();
                if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                    StatusHelper.showFailureMessage(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView, 0, PrivateAlbumFragment.this.getActivity().getString(R.string.album_load_failed));
                } else {
                    StatusHelper.showFailureToast(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView, PrivateAlbumFragment.this.getActivity().getString(R.string.album_load_failed));
                }
            } else {
                PrivateAlbumFragment.this.listHelper.hideEmptyView();
                if (PrivateAlbumFragment.this.isAlbumListEmpty()) {
                    StatusHelper.showFailureMessage(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView, 0, "");
                } else {
                    StatusHelper.showFailureToast(PrivateAlbumFragment.this, PrivateAlbumFragment.this.statusView, "");
                }
            }
            // Same ending as the own-album callback: pull-down only and the spinner stopped.
            PrivateAlbumFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            PrivateAlbumFragment.this.listView.onRefreshComplete();
        }
    };
    /**
     * Replaced by createStatusView on every request and null until the first one; onDestroyView
     * releases only the latest instance.
     */
    private LoadingDialog statusView = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtil.log("PrivateAlbumFragment onCreateView");
        return layoutInflater.inflate(R.layout.private_album_fragment, viewGroup, false);
    }

    /**
     * Tags the list with the status tag under key 805306114, then builds a new LoadingDialog that
     * uses the shared failure view and takes that tag as its page id.
     */
    public void createStatusView() {
        int statusTag = getStatusTag();
        PullToRefreshListView pullToRefreshListView = this.listView;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setTag(805306114, Integer.valueOf(statusTag));
        }
        this.statusView = LoadingDialogBuilder.newBuilder().setFailureView(this.failureView).setPageId(statusTag).build();
    }

    /**
     * Order matters: initViews creates the list, adapter and helper that initData and refresh use,
     * and bindListeners needs the adapter. The album named in the arguments is opened only for the
     * own-album list, and only with web albums enabled.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews(view);
        initData();
        bindListeners();
        LogUtil.log("PrivateAlbumFragment onViewCreated");
        if (AppConfig.isWebAlbumEnabled() && this.ownAlbum) {
            openAlbumFromArguments();
        }
    }

    /**
     * Builds the list, helper, header, adapter, web dialog and failure view; requestAlbums and the
     * callbacks rely on each of these later.
     */
    private void initViews(View view) {
        this.listView = (PullToRefreshListView) view.findViewById(R.id.album_list_view);
        // 2 is View.OVER_SCROLL_NEVER, which turns off overscroll on the inner ListView.
        ViewCompat.setOverScrollMode(this.listView.getRefreshableView(), 2);
        // The helper's retry action restarts from page 1.
        this.listHelper = new PullListHelper<PrivateAlbumResultBean.PrivateAlbumBean>(getActivity(), this.listView) {
            @Override
            public void onRetry() {
                PrivateAlbumFragment.this.refresh();
            }
        };
        this.listHelper.setData(this.albumList);
        // The header is added before setAdapter, which older ListView versions require, and is
        // marked not selectable.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.private_album_list_header, (ViewGroup) null);
        ((ListView) this.listView.getRefreshableView()).addHeaderView(headerView, null, false);
        this.adapter = new PrivateAlbumAdapter(getActivity(), this.albumList);
        this.listView.setAdapter(this.adapter);
        this.schemeHelper = new AlbumWebDialog(getActivity(), getPageKey());
        // Tapping the failure view retries from page 1.
        KGLoadFailureCommonView1 failureCommonView = (KGLoadFailureCommonView1) view.findViewById(R.id.load_failure_view);
        failureCommonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PrivateAlbumFragment.this.refresh();
            }
        });
        this.failureView = failureCommonView;
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.album_root_layout);
        if (relativeLayout != null) {
            // Collects the failure views under the root layout, if that layout is present, so
            // resetEmptyViews can reset them.
            this.emptyViews = StatusHelper.findFailureViews(relativeLayout, R.id.load_failure_view);
        }
        resetEmptyViews();
    }

    /**
     * The loaders are created before refresh because requestAlbums uses them at once. Only the
     * own-album list loads here; otherwise the list stays empty until refresh or refreshIfEmpty is
     * called.
     */
    private void initData() {
        this.ownAlbumLoader = new PrivateAlbumRequest(getActivity());
        this.starAlbumLoader = new MyIssueAlbumRequest(getActivity());
        this.userId = getArguments().getLong("", -1L);
        this.isStar = getArguments().getBoolean("ISSTAR", false);
        if (this.ownAlbum) {
            refresh();
        }
        // Whether the adapter shows the singer follows ownAlbum.
        this.adapter.setShowSinger(this.ownAlbum);
    }

    /**
     * Restarts paging at page 1 and re-enables pull-up; the page-1 response then replaces
     * albumList.
     */
    public void refresh() {
        this.page = 1;
        this.hasMore = true;
        requestAlbums();
    }

    /**
     * Loads only when the list exists and holds no items, so repeated calls do not reload a filled
     * list.
     */
    public void refreshIfEmpty() {
        List<PrivateAlbumResultBean.PrivateAlbumBean> list = this.albumList;
        if (list != null && list.size() <= 0) {
            refresh();
        }
    }

    /**
     * Shows the refreshing state, then requests page + 1. If no network is available,
     * requestAlbums steps page back.
     */
    private void loadNextPage() {
        this.listView.setRefreshing(true);
        this.page++;
        requestAlbums();
    }

    /**
     * Null counts as empty; the callbacks use this to choose between a failure view and a toast.
     */
    private boolean isAlbumListEmpty() {
        List<PrivateAlbumResultBean.PrivateAlbumBean> list = this.albumList;
        return list == null || list.size() <= 0;
    }

    /**
     * Every request starts with a fresh, reset LoadingDialog. The page size is fixed at 10, the
     * same number the callbacks compare against.
     */
    private void requestAlbums() {
        createStatusView();
        this.statusView.reset();
        // Offline, no request is sent. It shows a failure message with the no-network icon if
        // nothing is listed, and a toast otherwise. Both pull directions stay enabled so either
        // can retry.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            this.listHelper.hideEmptyView();
            this.statusView.stopLoading();
            if (isAlbumListEmpty()) {
                this.statusView.showFailureMessage(R.drawable.album_no_network_icon, getActivity().getString(R.string.album_no_network));
            } else {
                this.statusView.showFailureToast(getActivity().getString(R.string.album_no_network));
            }
            this.listView.setMode(PullToRefreshBase.Mode.BOTH);
            this.listView.onRefreshComplete();
            // Undoes the increment from loadNextPage. For example, page 2 becomes 3 in
            // loadNextPage, the device is offline, and page goes back to 2, so the next pull-up
            // asks for 3 again. Page 1 is left as it is.
            if (this.page > 1) {
                this.page--;
            }
            return;
        }
        // ownAlbum chooses both the loader and the callback, so each response reaches the matching
        // handler.
        if (this.ownAlbum) {
            this.ownAlbumLoader.loadPrivateAlbums(this.userId, this.page, 10, this.ownAlbumCallback);
        } else {
            this.starAlbumLoader.loadIssuedAlbums(this.userId, this.page, 10, this.starAlbumCallback);
        }
    }

    /**
     * The fragment itself handles item taps through onPrivateAlbumClick.
     */
    private void bindListeners() {
        this.adapter.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                PrivateAlbumFragment.this.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-up loads the next page while hasMore is set; otherwise it shows a toast and
                // stops the footer spinner.
                if (PrivateAlbumFragment.this.hasMore) {
                    PrivateAlbumFragment.this.loadNextPage();
                    return;
                }
                ToastCompat.makeText(PrivateAlbumFragment.this.getActivity(), "没有更多数据了", 0).show();
                PrivateAlbumFragment.this.listView.onRefreshComplete();
            }
        });
        // scrollListener and lastItemListener are fields initialized at construction, so both are
        // non-null here.
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setOnLastItemVisibleListener(this.lastItemListener);
    }

    // Pauses image loading while the list is flinging.
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (2 == scrollState) {
                Glide.with(PrivateAlbumFragment.this).pauseRequests();
            } else {
                Glide.with(PrivateAlbumFragment.this).resumeRequests();
            }
        }
    };
    /**
     * Calls footerRefreshView when the last item becomes visible; paging itself is driven by
     * onPullUpToRefresh.
     */
    private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            PrivateAlbumFragment.this.listView.footerRefreshView();
        }
    };

    /**
     * Null beans are ignored. Each path logs its own statistics event, then opens a web page when
     * AppConfig enables web albums, or falls back to openAlbumScheme.
     */
    @Override
    public void onPrivateAlbumClick(PrivateAlbumResultBean.PrivateAlbumBean privateAlbumBean) {
        int i;
        if (privateAlbumBean != null) {
            boolean useWebPage = AppConfig.isWebAlbumEnabled();
            if (this.ownAlbum) {
                StatisticsReporter.onEvent(getActivity(), "fx_homepage_works_own_click");
                if (useWebPage) {
                    String[] kugouIds = null;
                    String[] userIds = null;
                    // Builds parallel arrays so that index i holds author i's kugouId and userId.
                    // A null author leaves null slots, and a null authors list passes null arrays.
                    // For example, two authors with the second one null give arrays of length 2
                    // whose second entries are null.
                    if (privateAlbumBean.authors != null) {
                        kugouIds = new String[privateAlbumBean.authors.size()];
                        userIds = new String[privateAlbumBean.authors.size()];
                        i = 0;
                        while (i < privateAlbumBean.authors.size()) {
                            if (privateAlbumBean.authors.get(i) != null) {
                                kugouIds[i] = String.valueOf(privateAlbumBean.authors.get(i).kugouId);
                                userIds[i] = String.valueOf(privateAlbumBean.authors.get(i).userId);
                            }
                            i++;
                        }
                    }
                    // The last two flags are the album's starAlbum value and true for the
                    // own-album path.
                    String buildAlbumUrl = AlbumWebDialog.buildAlbumUrl(privateAlbumBean.albumId, kugouIds, userIds, privateAlbumBean.singerName, privateAlbumBean.starAlbum, true);
                    AlbumWebDialog albumWebDialog = this.schemeHelper;
                    // schemeHelper is null after onDestroy, and then the tap does nothing.
                    if (albumWebDialog != null) {
                        albumWebDialog.showPage(buildAlbumUrl);
                        return;
                    }
                    return;
                }
                openAlbumScheme(privateAlbumBean);
                return;
            }
            StatisticsReporter.onEvent(getActivity(), "fx_homepage_works_publish_click");
            if (useWebPage) {
                // Issued albums pass empty id arrays and false for both flags.
                String buildAlbumUrl2 = AlbumWebDialog.buildAlbumUrl(privateAlbumBean.albumId, new String[0], new String[0], privateAlbumBean.singerName, false, false);
                AlbumWebDialog albumWebDialog2 = this.schemeHelper;
                if (albumWebDialog2 != null) {
                    albumWebDialog2.showPage(buildAlbumUrl2);
                    return;
                }
                return;
            }
            openAlbumScheme(privateAlbumBean);
        }
    }

    /**
     * Needs a non-empty albumId and an attached activity. It puts the album id, name, singer,
     * description and cover into the URI of a VIEW intent, wrapping all but the id in double
     * quotes.
     */
    private void openAlbumScheme(PrivateAlbumResultBean.PrivateAlbumBean privateAlbumBean) {
        if (privateAlbumBean != null && this.mActivity != null && !TextUtils.isEmpty(privateAlbumBean.albumId)) {
            String scheme = "appscheme://start.weixin.example?isbill=true&ctype=2&cid=" + privateAlbumBean.albumId + "&cname=\"" + privateAlbumBean.name + "\"&singer=\"" + privateAlbumBean.singerName + "\"&description=\"" + privateAlbumBean.desc + "\"&imgurl=\" " + privateAlbumBean.cover + " \"";
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(scheme));
            this.mActivity.startActivity(intent);
        }
    }

    /**
     * Must be called before onViewCreated, because initData and onViewCreated read the flag there.
     */
    public void setOwnAlbum(boolean ownAlbum) {
        this.ownAlbum = ownAlbum;
    }

    /**
     * The page shows no menu.
     */
    public boolean hasMenu() {
        return false;
    }

    /**
     * A buy-success event reloads from page 1 unless the fragment is detached.
     */
    public void onEventMainThread(PrivateAlbumBuySuccessEvent privateAlbumBuySuccessEvent) {
        if (privateAlbumBuySuccessEvent == null || isDetached()) {
            return;
        }
        refresh();
    }

    /**
     * Opens the album named in the arguments only when tab is 0, album_id is positive and the
     * owner id equals the logged-in user. A zero or different owner id shows a toast instead.
     */
    private void openAlbumFromArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        int tab = arguments.getInt("tab");
        long albumId = arguments.getLong("album_id");
        String starKugouIds = arguments.getString("album_star_kugou_id");
        String starUserIds = arguments.getString("star_user_id");
        String starNickName = arguments.getString("star_nick_name");
        // Read with the same argument key as userId in initData. It is 0 when absent, which fails
        // the owner check below.
        long ownerId = arguments.getLong("");
        int isStarAlbum = arguments.getInt("is_star_album");
        if (albumId <= 0 || tab != 0) {
            return;
        }
        if (ownerId == 0 || ownerId != GlobalUser.getCurrentUserId()) {
            FxToastUtils.show(getActivity(), "账号不一致，无法查看对应专辑");
            return;
        }
        // Turns the id strings into arrays with AlbumWebDialog.splitIds and maps is_star_album 1
        // to true. schemeHelper is non-null here because initViews creates it before this runs.
        String buildAlbumUrl = AlbumWebDialog.buildAlbumUrl(String.valueOf(albumId), AlbumWebDialog.splitIds(starKugouIds), AlbumWebDialog.splitIds(starUserIds), starNickName, isStarAlbum == 1, true);
        this.schemeHelper.showPage(buildAlbumUrl);
    }

    /**
     * Login events of type 1 or 3 recompute isStar from the current user's room id: a positive id
     * sets it and any other value clears it. Missing extended info leaves it unchanged, and
     * nothing is reloaded.
     */
    public void onEventMainThread(LoginUserInfoEvent loginUserInfoEvent) {
        if (loginUserInfoEvent == null) {
            return;
        }
        if (loginUserInfoEvent.mType == 1 || loginUserInfoEvent.mType == 3) {
            ExtUserInfo extInfo = GlobalUser.getUserInfo().getExtInfo();
            if (extInfo != null) {
                this.isStar = extInfo.getRoomId() > 0;
            }
        }
    }

    /**
     * Releases the web dialog and clears the reference so later clicks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AlbumWebDialog albumWebDialog = this.schemeHelper;
        if (albumWebDialog != null) {
            albumWebDialog.release();
            this.schemeHelper = null;
        }
    }

    /**
     * Destroys the list helper before the view is torn down, then releases the current
     * LoadingDialog.
     */
    @Override
    public void onDestroyView() {
        PullListHelper<PrivateAlbumResultBean.PrivateAlbumBean> helper = this.listHelper;
        if (helper != null) {
            helper.destroy();
        }
        super.onDestroyView();
        LoadingDialog loadingDialog = this.statusView;
        if (loadingDialog != null) {
            loadingDialog.release();
        }
    }

    /**
     * Two fixed tags, one for each list type, used both as the list's view tag and as the
     * LoadingDialog page id.
     */
    private int getStatusTag() {
        if (this.ownAlbum) {
            return 914042332;
        }
        return 940433753;
    }

    /**
     * Resets the helper and each collected KGLoadFailureCommonView1, skipping other views;
     * initViews calls it once at the end.
     */
    private void resetEmptyViews() {
        PullListHelper<PrivateAlbumResultBean.PrivateAlbumBean> helper = this.listHelper;
        if (helper != null) {
            helper.reset();
        }
        View[] views = this.emptyViews;
        if (views != null) {
            for (View view : views) {
                if (view instanceof KGLoadFailureCommonView1) {
                    ((KGLoadFailureCommonView1) view).resetState();
                }
            }
        }
    }
}
