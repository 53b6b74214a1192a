/*
 * Shows the user's mounts in a pull-to-refresh list and opens the purchase screen when one is
 * picked. onViewCreated builds the adapter and views; then, if the network is up, reloadData runs
 * requestMountList. That request's callback switches between the loading, empty and list views and
 * drives a LoadingDialog bound to the failure view. The shared field loadType decides whether the
 * full loading view appears and whether old items are cleared: pull-down sets it to REFRESH, and
 * reloadData sets it to NORMAL. A MountInfoChangeEvent triggers a quieter reload that always
 * replaces the list and only shows a toast on failure.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.MountEntity;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.SMyMountListModel;
import com.zaltatro.fanxing.allinone.sdk.user.mount.event.MountInfoChangeEvent;
import com.zaltatro.fanxing.allinone.user.ListLoadMode;
import com.zaltatro.fanxing.allinone.user.mount.adapter.MountAdapter;
import com.zaltatro.fanxing.allinone.user.mount.request.MountListRequest;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing2.R;

@com.zaltatro.common.base.page.PageInfo(id = 935625476)
public class MountFragment extends DelegateFragment {
    private static final String TAG = MountFragment.class.getSimpleName();
    private MountAdapter adapter;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    private PullToRefreshListView listView;
    private View loadingView;
    private View retryView;
    /**
     * Read inside the request callback, so the mode in force when the response arrives, not when
     * the request was sent, decides clearing and error handling.
     */
    private ListLoadMode loadType = ListLoadMode.NORMAL;
    private TextView retryButton;
    /**
     * Rebuilt by every requestMountList call, and created on demand by checkNetwork when offline;
     * it stays null until one of those runs.
     */
    private LoadingDialog loadingDialog = null;
    private TextView retryTitle;
    private ImageView retryImage;
    private KGLoadFailureCommonView1 loadFailureView;

    private MountAdapter.MountSelectListener mountClickListener = new MountAdapter.MountSelectListener() {
        @Override
        public void onMountSelected(MountEntity item) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_MALL_MAIN_TAB", 1);
            bundle.putSerializable("EXTRA_MOUNT_ITEM_DATA", item);

            // When the arguments carry EXTRA_FROM_ACTIVITY true, BuyMountFragment is hosted in a
            // new swipe-back activity named by EXTRA_CLASS; otherwise it is pushed with
            // startFragment. Both routes carry the same bundle with the mall tab and the chosen
            // item.
            boolean isFromActivity = false;
            if (getArguments() != null) {
                isFromActivity = getArguments().getBoolean("EXTRA_FROM_ACTIVITY", false);
            }

            if (isFromActivity) {
                Intent intent = new Intent(getActivity(), FragmentSwipeBackActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("EXTRA_CLASS", BuyMountFragment.class.getName());
                startActivity(intent);
            } else {
                startFragment(BuyMountFragment.class, bundle);
            }

        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Image loads are paused during a fling and resumed on any other scroll state, so rows
            // passing quickly do not start Glide requests.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                Glide.with(MountFragment.this).pauseRequests();
            } else {
                Glide.with(MountFragment.this).resumeRequests();
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // REFRESH skips the full-screen loading view, leaving the pull indicator as the only
            // sign of progress, while still clearing old items on success.
            loadType = ListLoadMode.REFRESH;
            requestMountList();
        }

        // Left empty: the list mode set in initViews allows pulling only from the start, so this
        // is not triggered.
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mount, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        getTitleDelegate().setMenuVisible(false);

        if (getArguments() != null) {
            getTitleDelegate().setFromActivity(getArguments().getBoolean("EXTRA_FROM_ACTIVITY", false));
        }

        // The adapter must exist before initViews, which attaches it to the list.
        adapter = new MountAdapter(getActivity());
        adapter.setListener(mountClickListener);

        initTitle();
        initViews(view);
        // When offline, checkNetwork has already shown the no-network state, so no request is
        // sent.
        if (checkNetwork(getActivity())) {
            reloadData();
        }
        setListView((AbsListView) listView.getRefreshableView());
    }

    private void initTitle() {
        getTitleDelegate().setTitle("座驾");
    }

    private void initViews(View view) {
        loadingView = view.findViewById(R.id.mount_loading);
        retryView = view.findViewById(R.id.mount_retry);
        emptyView = view.findViewById(R.id.mount_empty);
        loadFailureView = (KGLoadFailureCommonView1) view.findViewById(R.id.load_failure_view);
        retryButton = (TextView) retryView.findViewById(R.id.retry_button);
        retryTitle = (TextView) retryView.findViewById(R.id.state_text);
        retryImage = (ImageView) retryView.findViewById(R.id.state_image);

        emptyText = (TextView) emptyView.findViewById(R.id.state_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.state_image);

        listView = (PullToRefreshListView) view.findViewById(R.id.mount_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ListView) listView.getRefreshableView()).addHeaderView(createListHeader());

        listView.setOnScrollListener(scrollListener);
        listView.setOnRefreshListener(refreshListener);
        listView.setAdapter(adapter);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        loadFailureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the failure view back to its loading state before the retry request.
                // This depends on loadingDialog having been built by an earlier request or by
                // checkNetwork.
                loadingDialog.showLoading();
                reloadData();
            }
        });
        setRetryIcon();
        setEmptyText();
    }

    private View createListHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mount_list_header, null);
        TextView title = (TextView) headerView.findViewById(R.id.header_title);
        android.graphics.drawable.Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mount_header_icon);
        // Compound drawables set with setCompoundDrawables need explicit bounds; using the
        // drawable's minimum size draws it at its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawables(drawable, null, null, null);
        title.setCompoundDrawablePadding(SystemUtils.dip2px(getActivity(), 5f));
        title.setText(getString(R.string.mount_header_text));
        return headerView;
    }

    private void reloadData() {
        loadType = ListLoadMode.NORMAL;
        requestMountList();
    }

    private void requestMountList() {
        // The refresh indicator is shown in every mode, but the separate loading view only in
        // NORMAL mode.
        listView.setRefreshing(true);
        if (loadType == ListLoadMode.NORMAL) {
            showLoading();
        }
        // A new LoadingDialog is built for each request, replacing the one that earlier callbacks
        // and retry clicks would use.
        loadingDialog = LoadingDialogBuilder.newBuilder().setFailureView(loadFailureView).build();

        MountListRequest request = new MountListRequest(getActivity());
        request.send(new ProtocolCallback<SMyMountListModel>() {

            @Override
            public void success(SMyMountListModel data) {
                listView.onRefreshComplete();
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // In any mode except LOADMORE, a missing or empty list shows the empty state and
                // returns before the adapter is touched. Items loaded earlier therefore stay in
                // the adapter, even though the list is hidden.
                if (loadType != ListLoadMode.LOADMORE && (data == null || data.getMountList() == null || data.getMountList().size() <= 0)) {
                    showEmptyState();
                    return;
                }

                // LOADMORE appends to the existing items; the other two modes replace them.
                if (loadType == ListLoadMode.NORMAL || loadType == ListLoadMode.REFRESH) {
                    adapter.clearData();
                }
                adapter.addData(data.getMountList());
                adapter.notifyDataSetChanged();
                showListContent();
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError streamError) {
                listView.onRefreshComplete();
                // Offline is checked first, so it takes precedence over any server code; the
                // failure view then shows the no-network state.
                if (!SystemUtils.isNetworkAvailable(getActivity())) {
                    if (loadingDialog != null) {
                        loadingDialog.showNoNetwork();
                    }
                    showNoNetwork();
                    return;
                } else if (errCode == 1100008) {
                    showErrorMessage();
                    return;
                } else {
                    // Outside NORMAL mode, for example after a failed pull-down refresh, no state
                    // view changes and the current list stays on screen; only the refresh
                    // indicator is stopped.
                    if (loadType == ListLoadMode.NORMAL) {
                        if (errCode == 1111016) {
                            showNoNetwork();
                        } else {
                            showLoadError();
                        }
                    }

                }
                // Reached only from the last branch. The dialog is hidden only when the adapter
                // still holds items, so with an empty adapter the failure view stays visible.
                if (loadingDialog != null && !adapter.isEmpty()) {
                    loadingDialog.hide();
                }
            }
        });

    }

    private void setRetryIcon() {
        retryImage.setImageResource(R.drawable.retry_image);
    }

    private void setEmptyText() {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='").append("#333333").append("'>");
        builder.append("您还没有座驾哦~");
        builder.append("</font>");
        builder.append("<br/>");
        builder.append("<font color='").append("#848484").append("'>");
        builder.append("赶快到商城购买吧");
        builder.append("</font>");
        // Two-tone HTML prompt; showEmptyState later overwrites this text with the mount_empty
        // string resource.
        emptyText.setText(Html.fromHtml(builder.toString()));
        emptyImage.setImageResource(R.drawable.empty_image);
    }

    /**
     * Each show method sets the visibility of the state views directly rather than tracking a
     * current state, so the last call wins.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * The error states hide the loading, empty and list views and let the LoadingDialog render the
     * matching failure content in loadFailureView.
     */
    private void showLoadError() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (loadingDialog != null) {
            loadingDialog.showFailure();
        }
    }

    private void showNoNetwork() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        if (loadingDialog != null) {
            loadingDialog.showNoNetwork();
        }

    }

    private void showErrorMessage() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (loadingDialog != null) {
            loadingDialog.showMessage(getString(R.string.request_error));
        }
    }

    private void showEmptyState() {
        emptyText.setText(R.string.mount_empty);
        emptyImage.setImageResource(R.drawable.empty_image);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showListContent() {
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Null events are ignored; any other mount change reloads the list without showing loading
     * views.
     */
    public void onEventMainThread(MountInfoChangeEvent event) {
        if (event == null) {
            return;
        }
        reloadMountListSilently();
    }

    /**
     * Unlike requestMountList, this ignores loadType and shows neither the loading view nor the
     * refresh indicator. On an empty result it also clears the adapter. Failures only show the
     * server message as a toast.
     */
    private void reloadMountListSilently() {
        new MountListRequest(getActivity())
                .send(new ProtocolCallback<SMyMountListModel>() {

                    @Override
                    public void success(SMyMountListModel data) {
                        if (data == null || data.getMountList() == null || data.getMountList().size() <= 0) {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                            showEmptyState();
                            return;
                        }
                        adapter.clearData();
                        adapter.addData(data.getMountList());
                        adapter.notifyDataSetChanged();
                        showListContent();
                    }

                    @Override
                    public void fail(int errCode, String errMsg, StreamError streamError) {
                        ToastUtils.show(mActivity, errMsg);
                    }
                });
    }

    public boolean hasMenu() {
        return false;
    }

    private boolean checkNetwork(Context context) {
        if (!SystemUtils.isNetworkAvailable(context)) {
            // Builds the dialog on demand when offline before any request has run; if
            // loadFailureView is not yet set, only the state views change.
            if (loadingDialog == null) {
                if (loadFailureView != null) {
                    loadingDialog = LoadingDialogBuilder.newBuilder().setFailureView(loadFailureView).build();
                }
            }
            if (loadingDialog != null) {
                loadingDialog.showNoNetwork();
            }
            showNoNetwork();
            return false;
        } else {
            return true;
        }
    }
}
