/*
 * Loads the friend list page by page from MyFriendsListProtocol into a pull-to-refresh list, and
 * shows empty, failure and loading states plus a two-step unfollow flow. refresh() resets paging
 * to page 1 and calls loadPage, whose protocol callback posts a message to a main-looper Handler;
 * the handler sends success to onFriendsLoaded and each failure kind to its own error view. Paging
 * state is shared through pageIndex, hasMore and refreshMode, and the list's pull modes are
 * recomputed from hasMore and listMode after each load and on each mode change. Row icon
 * animations are paused, resumed and released through LevelIconUtils as the list scrolls and the
 * fragment pauses, resumes and is destroyed.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.base.annotation.PageId;
import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.common.loading.LoadingDialogBuilder;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.apm.tracker.ApmTracker;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.user.follow.adapter.FollowActionListener;
import com.zaltatro.fanxing.allinone.user.follow.adapter.FollowAdapterCallback;
import com.zaltatro.fanxing.allinone.user.follow.adapter.MyFriendListAdapter;
import com.zaltatro.fanxing.allinone.user.follow.entity.MyFriendModel;
import com.zaltatro.fanxing.allinone.user.follow.entity.MyFriendsListModel;
import com.zaltatro.fanxing.allinone.user.follow.protocol.MyFriendsListProtocol;
import com.zaltatro.fanxing.allinone.watch.follow.FollowHelper;
import com.zaltatro.fanxing.allinone.watch.information.helper.UserInfoHelper;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.RoomEntityFactory;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.base.BaseFragment;
import com.zaltatro.fanxing.base.global.GlobalDataManager;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.enterroom.RoomEntrance;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStatistics;
import com.zaltatro.fanxing.pro.net.ErrorCodeHelper;
import com.zaltatro.fanxing.pro.net.ErrorTypeHelper;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.BottomDialogListener;
import com.zaltatro.fanxing.util.ContextUtil;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PageId(id = 713591641)
public class MyFriendsFragment extends BaseFragment implements FollowClickListener {
    private static final String TAG = MyFriendsFragment.class.getName();
    private PullToRefreshListView listView;
    private CommonLoadingView loadingIndicator;
    private View contentView;
    private View emptyLayout;
    private View loadingView;
    private TextView emptyText;
    private ImageView emptyImage;
    private TextView retryText;
    private MyFriendListAdapter adapter;
    /**
     * Next page to request: refresh() resets it to 1 and each full page of 50 advances it by one.
     * With 120 friends it goes 1, then 2, then 3, and stays 3 after the final 20-row page.
     */
    private int pageIndex = 1;
    /**
     * Whether a pull-up may fetch another page. refresh() sets it true, only a non-empty page
     * recomputes it, and updateAdapter forces it true when the row count equals (pageIndex - 1) *
     * 50.
     */
    protected boolean hasMore = true;
    /**
     * PullDown makes onFriendsLoaded replace the rows and PullUp makes it append. Only
     * onPullUpToRefresh sets PullUp, and the value stays until the next refresh().
     */
    private RefreshMode refreshMode = RefreshMode.PullDown;
    private List<MyFriendModel> friends = new ArrayList();
    /**
     * Overlay tied to failureView. It stays null until the first refresh() builds it, so each use
     * checks for null first.
     */
    private LoadingDialog loadingHelper;
    /**
     * Read from the EXTRA_FROM_ACTIVITY argument. It decides whether the error dialog finishes the
     * host activity or only this fragment.
     */
    private boolean fromActivity = false;
    /**
     * In EDIT, row clicks are ignored and pull-from-start is never enabled, whatever hasMore says.
     */
    private ListEditState listMode = ListEditState.COMPLETE;
    /**
     * Receives onPositionChanged(0) after a non-empty load and onPositionChanged(8) whenever a
     * load or error leaves the adapter empty.
     */
    protected FollowActionListener listener = null;
    /**
     * Only tested for null, in onViewCreated: when it is set, the first load waits for onShown().
     */
    private BaseFragment parentFragment;
    private KGLoadFailureCommonView1 failureView;
    /**
     * Times and reports only page-1 loads; later pages never start or end it.
     */
    ApmTracker apmTracker;

    public void setParentFragment(BaseFragment fragment) {
        this.parentFragment = fragment;
    }

    public void setListener(FollowActionListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setParentFragment, so either setter has the same effect.
     */
    public void setHostFragment(BaseFragment fragment) {
        setParentFragment(fragment);
    }

    /**
     * Alias of setListener; the callback is stored as the FollowActionListener.
     */
    public void setCallback(FollowAdapterCallback callback) {
        setListener(callback);
    }

    /**
     * Maps the mode by constant name, so each EditMode name must also exist in ListEditState.
     * Otherwise valueOf throws IllegalArgumentException.
     */
    public void setEditMode(EditMode mode) {
        setListMode(ListEditState.valueOf(mode.name()));
    }

    /** The tab came into view: its first load, unless rows are already there. */
    public void onShown() {
        if (this.adapter != null && this.adapter.isEmpty()) {
            refresh();
        }
    }

    @SuppressLint({"InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        return inflater.inflate(R.layout.my_friends_fragment, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered under the same key that onDestroyView unregisters.
        LevelIconUtils.register("MyFriendsFragment");
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fromActivity = bundle.getBoolean("EXTRA_FROM_ACTIVITY");
        }
        this.contentView = view.findViewById(R.id.friends_content);
        this.emptyLayout = view.findViewById(R.id.friends_empty);
        this.loadingView = view.findViewById(R.id.friends_loading);
        this.emptyText = ((TextView) view.findViewById(R.id.empty_text));
        this.emptyImage = ((ImageView) view.findViewById(R.id.empty_image));
        this.retryText = ((TextView) view.findViewById(R.id.retry_text));
        this.failureView = ((KGLoadFailureCommonView1) view.findViewById(R.id.load_failure_view));
        // Unlike the other two retry handlers, this one also switches loadingHelper to its loading
        // state, because this view is the overlay's target.
        this.failureView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // These retry handlers swap the content and empty views for the loading view before
                // reloading.
                MyFriendsFragment.this.contentView.setVisibility(View.GONE);
                MyFriendsFragment.this.emptyLayout.setVisibility(View.GONE);
                MyFriendsFragment.this.loadingView.setVisibility(View.VISIBLE);
                if (MyFriendsFragment.this.loadingHelper != null) {
                    MyFriendsFragment.this.loadingHelper.showLoading();
                }
                MyFriendsFragment.this.refresh();
            }
        });
        // The empty image retries only while retryText is hidden. The error views always hide
        // retryText, so after them a tap on the image reloads.
        this.emptyImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MyFriendsFragment.this.retryText.getVisibility() != View.VISIBLE) {
                    MyFriendsFragment.this.contentView.setVisibility(View.GONE);
                    MyFriendsFragment.this.emptyLayout.setVisibility(View.GONE);
                    MyFriendsFragment.this.loadingView.setVisibility(View.VISIBLE);
                    MyFriendsFragment.this.refresh();
                }
            }
        });
        this.retryText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyFriendsFragment.this.contentView.setVisibility(View.GONE);
                MyFriendsFragment.this.emptyLayout.setVisibility(View.GONE);
                MyFriendsFragment.this.loadingView.setVisibility(View.VISIBLE);
                MyFriendsFragment.this.refresh();
            }
        });
        this.listView = ((PullToRefreshListView) view.findViewById(R.id.friends_list));
        this.listView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        this.loadingIndicator = ((CommonLoadingView)view.findViewById(R.id.follow_loading));
        this.loadingIndicator.setVisibility(View.GONE);
        // listView must be assigned before this call, since each listener is set on it.
        bindListeners();
        // Created before the first refresh() so that loadPage(1) finds a tracker to start.
        this.apmTracker = new ApmTracker(ApmDataEnum.MY_FRIENDS_LOAD_RATE, ApmDataEnum.MY_FRIENDS_LOAD_SPEED);
        this.apmTracker.setType("3");
        setupAdapter();
        KGLoadFailureCommonView1 kGLoadFailureCommonView1 = this.failureView;
        if (kGLoadFailureCommonView1 != null) {
            kGLoadFailureCommonView1.reset();
        }
        // Opened alone (page 713591641) no tab host calls onShown(), so the page loads itself.
        if (this.parentFragment == null) {
            refresh();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.friends == null) {
            this.friends = new ArrayList();
        }
        LogUtil.i(TAG, "onActivityCreated");
    }

    private void bindListeners() {
        this.listView.setOnRefreshListener(this.refreshListener);
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setOnLastItemVisibleListener(this.lastItemListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * Hides the content and empty views so only the loading view shows until the first response.
     * The adapter is built over the friends list and reports clicks back to this fragment.
     */
    private void setupAdapter() {
        this.contentView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        ViewCompat.setOverScrollMode((View) this.listView.getRefreshableView(), 2);
        this.adapter = new MyFriendListAdapter(this, this.friends, this);
        this.listView.setAdapter(this.adapter);
    }

    private void openPartyRoom(MyFriendModel model) {
        // Only reached for rows whose isPartyRoom() is true, because model.partyRoom is
        // dereferenced here.
        MobileLiveRoomListEntity entity = RoomEntityFactory.create(model.partyRoom.getRoomId(), "", 2, 0, 0, "");
        entity.setEntryType(13);
        RoomEntrance.create().source(Source.FX_APP_ME_FOLLOW).refer(2103).partyRoom(true).room(entity).enter(getActivity());
    }

    /**
     * Resets the paging state before the request so that the callback sees PullDown and clears old
     * rows. The loading view appears only when no rows exist, so a pull-down keeps the current
     * rows on screen. The failure overlay is hidden and rebuilt around failureView on each call.
     */
    public void refresh() {
        this.hasMore = true;
        this.refreshMode = RefreshMode.PullDown;
        this.pageIndex = 1;
        if ((this.adapter != null) && (this.adapter.isEmpty())) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        if ((this.failureView != null) && (this.failureView.getVisibility() == View.VISIBLE)) {
            this.failureView.setVisibility(View.GONE);
        }
        if (this.failureView != null) {
            this.loadingHelper = LoadingDialogBuilder.create().setTargetView(this.failureView).build();
        }
        loadPage(1);
    }

    /**
     * Requests pageIndex, which onFriendsLoaded already moved past the last loaded page. After a
     * first page of 50 rows this fetches page 2.
     */
    private void autoRefresh() {
        this.listView.setRefreshing(true);
        loadPage(this.pageIndex);
    }

    /**
     * Once isHostInvalid() reports true, both callbacks do nothing. Otherwise they post to the
     * main-looper handler, which is where the view changes happen.
     */
    private void loadPage(final int page) {
        if (page == 1) {
            ApmTracker apmTracker = this.apmTracker;
            if (apmTracker != null) {
                apmTracker.start();
            }
        }
        new MyFriendsListProtocol(getActivity()).requestMyFriends(page, new MyFriendsListProtocol.MyFriendsListCallback() {
            public void success(MyFriendsListModel result) {
                onLoaded((MyFriendsListModel) result);
            }

            public void onLoaded(MyFriendsListModel data) {
                if (!MyFriendsFragment.this.isHostInvalid()) {
                    // The tracker is closed before the message is posted, so the timing excludes
                    // the UI update.
                    if ((page == 1) && (MyFriendsFragment.this.apmTracker != null)) {
                        MyFriendsFragment.this.apmTracker.setSuccess(true);
                        MyFriendsFragment.this.apmTracker.end();
                    }
                    Message msg = MyFriendsFragment.this.handler.obtainMessage();
                    msg.what = 4099;
                    msg.obj = data;
                    MyFriendsFragment.this.handler.sendMessage(msg);
                }
            }

            public void fail(int errorCode, String errorMsg, StreamError errorResponse) {
                if (!MyFriendsFragment.this.isHostInvalid()) {
                    if ((page == 1) && (MyFriendsFragment.this.apmTracker != null)) {
                        MyFriendsFragment.this.apmTracker.setSuccess(false);
                        // Error code 600001 and StreamError.NETWORK_ERROR are reported with the
                        // fixed code 100000; every other failure is reported with its own
                        // errorCode.
                        if ((errorCode != 600001) && (errorResponse != StreamError.NETWORK_ERROR)) {
                            MyFriendsFragment.this.apmTracker.setError(ErrorTypeHelper.getErrorType(errorResponse), "01", errorCode);
                        } else {
                            MyFriendsFragment.this.apmTracker.setError(ErrorTypeHelper.getErrorType(errorResponse), "01", 100000);
                        }
                        MyFriendsFragment.this.apmTracker.end();
                    }
                    // 1111016 goes to the server-error view and returns early, so it never reaches
                    // the dispatch check below.
                    if (errorCode == 1111016) {
                        MyFriendsFragment.this.handler.sendEmptyMessage(1111016);
                        return;
                    }
                    // 1100008 posts message 26, which shows a no-network toast over existing rows
                    // or showEmptyMessage when there are none. Every other code posts 4098, the
                    // generic load error.
                    if (errorCode != 1100008) {
                        MyFriendsFragment.this.handler.sendEmptyMessage(4098);
                    } else {
                        MyFriendsFragment.this.handler.sendEmptyMessage(26);
                    }
                    // Dispatchable codes also post a message whose what is the error code itself,
                    // with errorMsg as obj. The handler's ErrorCodeHelper.ACCOUNT_FROZEN case
                    // relies on this, and the message is queued after the 4098 or 26 message.
                    if (ErrorCodeHelper.shouldDispatch(errorCode)) {
                        Message msg = MyFriendsFragment.this.handler.obtainMessage();
                        msg.what = errorCode;
                        msg.obj = errorMsg;
                        MyFriendsFragment.this.handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Does nothing until both listView and adapter exist. A refresh replaces the rows while a
     * pull-up appends to them.
     */
    private void onFriendsLoaded(List<MyFriendModel> newFriends) {
        if ((this.listView != null) && (this.adapter != null)) {
            this.listView.onRefreshComplete();
            this.contentView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            if (this.refreshMode == RefreshMode.PullDown) {
                this.adapter.clear();
            }
            // An empty or null page on a pull-up leaves the rows, hasMore and pageIndex as they
            // were.
            if ((newFriends != null) && (newFriends.size() != 0)) {
                this.adapter.addData(newFriends);
                this.hasMore = checkHasMore(newFriends);
                LogUtil.d(TAG, "hasMorePage = " + this.hasMore);
                // Pull modes follow hasMore and listMode: hasMore gives BOTH, or PULL_FROM_END in
                // EDIT; no more pages gives PULL_FROM_START, or DISABLED in EDIT.
                if (this.hasMore) {
                    this.pageIndex += 1;
                    if (this.listMode != ListEditState.EDIT) {
                        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                } else if (this.listMode != ListEditState.EDIT) {
                    this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (this.listener != null) {
                    this.listener.onPositionChanged(0);
                }
            } else if (this.refreshMode == RefreshMode.PullDown) {
                showEmptyFollowList();
            }
            updateAdapter();
        }
    }

    // A full page of 50 entries means another page may follow.
    private boolean checkHasMore(List<MyFriendModel> list) {
        return list.size() >= 50;
    }

    /**
     * Runs after every successful load and always ends by notifying the adapter.
     */
    private void updateAdapter() {
        LogUtil.i(TAG, "updateAdapter");
        int realCurPageIndex = this.pageIndex - 1;
        boolean flag = this.hasMore;
        int count = this.adapter.getCount();
        int size = realCurPageIndex * 50;
        LogUtil.d(TAG, "hasMorePage = " + flag + "; mRoomList size = " + count + ";page * size : " + size + "; realCurPageIndex=" + realCurPageIndex);
        // When the row count is exactly (pageIndex - 1) * 50, another page is assumed, and
        // pageIndex is advanced if hasMore was false. Example: page 1 returns 50 rows, so
        // pageIndex is 2, size is 50 and the count is 50, a match that gives mode BOTH. If page 1
        // had returned 30 rows, size would be 0 and nothing would change.
        if (this.adapter.getCount() == size) {
            if (!this.hasMore) {
                this.pageIndex += 1;
            }
            this.hasMore = true;
            if (this.listMode != ListEditState.EDIT) {
                this.listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * With no rows, the content is hidden and the overlay shows its failure state. With rows, the
     * overlay is hidden and the rows stay visible. retryText is hidden, so the empty image acts as
     * the retry control.
     */
    private void showLoadError() {
        this.emptyLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.retryText.setVisibility(View.GONE);
        LoadingDialog loadingDialog = this.loadingHelper;
        if ((loadingDialog != null) && (this.adapter != null) && (this.adapter.isEmpty())) {
            this.contentView.setVisibility(View.GONE);
            loadingDialog.showFailure();
        }
        LoadingDialog loadingDialog2 = this.loadingHelper;
        if ((loadingDialog2 != null) && (this.adapter != null) && (!this.adapter.isEmpty())) {
            loadingDialog2.hide();
        }
        MyFriendListAdapter adapter = this.adapter;
        if ((adapter != null) && (adapter.isEmpty())) {
            FollowActionListener followActionListener = this.listener;
            if (followActionListener != null) {
                followActionListener.onPositionChanged(8);
            }
        }
    }

    /**
     * Same visibility rules as showLoadError. The server-error text and icon are written into the
     * empty views while emptyLayout itself stays hidden.
     */
    private void showServerError() {
        this.emptyLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyText.setText(getString(R.string.server_error_tip));
        this.emptyImage.setImageResource(R.drawable.server_error_icon);
        this.retryText.setVisibility(View.GONE);
        LoadingDialog loadingDialog = this.loadingHelper;
        if ((loadingDialog != null) && (this.adapter != null) && (this.adapter.isEmpty())) {
            this.contentView.setVisibility(View.GONE);
            loadingDialog.showFailure();
        }
        LoadingDialog loadingDialog2 = this.loadingHelper;
        if ((loadingDialog2 != null) && (this.adapter != null) && (!this.adapter.isEmpty())) {
            loadingDialog2.hide();
        }
        MyFriendListAdapter adapter = this.adapter;
        if ((adapter != null) && (adapter.isEmpty())) {
            FollowActionListener followActionListener = this.listener;
            if (followActionListener != null) {
                followActionListener.onPositionChanged(8);
            }
        }
    }

    /**
     * Shows emptyLayout, with a fixed text and icon that overwrite anything showServerError or
     * showEmptyMessage wrote there.
     */
    private void showEmptyFollowList() {
        this.contentView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyText.setText("你还没有关注的用户");
        this.emptyImage.setImageResource(R.drawable.empty_follow_icon);
        MyFriendListAdapter adapter = this.adapter;
        if ((adapter != null) && (adapter.isEmpty())) {
            FollowActionListener followActionListener = this.listener;
            if (followActionListener != null) {
                followActionListener.onPositionChanged(8);
            }
        }
    }

    /**
     * Does not notify the listener; the case-26 handler does that after calling this method.
     */
    private void showEmptyMessage() {
        this.emptyLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyText.setText(getString(R.string.network_error_tip));
        LoadingDialog loadingDialog = this.loadingHelper;
        if ((loadingDialog != null) && (this.adapter != null)
                && (this.adapter.isEmpty())) {
            loadingDialog.showFailure();
            this.contentView.setVisibility(View.GONE);
        }
        LoadingDialog loadingDialog2 = this.loadingHelper;
        if ((loadingDialog2 != null) && (this.adapter != null)
                && (!this.adapter.isEmpty()))
            loadingDialog2.hide();
    }

    /**
     * OK finishes the host activity when fromActivity is true and only this fragment otherwise.
     * The cancel label is null, so the dialog offers just the back button text.
     */
    private void showErrorDialog(String message) {
        String back = this.mActivity.getString(R.string.back);
        DialogHelper.showConfirmDialog(this.mActivity, message, back, null, new DialogHelper.OnDialogClickListener() {
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                if (MyFriendsFragment.this.fromActivity)
                    MyFriendsFragment.this.mActivity.finish();
                else
                    MyFriendsFragment.this.finish();
            }

            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The adapter is told first, even before the views exist; the pull mode is then chosen by the
     * same table as in onFriendsLoaded. Called before onViewCreated, it stores the mode and
     * returns early.
     */
    public void setListMode(ListEditState listMode) {
        this.listMode = listMode;
        if (this.adapter != null)
            this.adapter.setLoadStatus(listMode);
        if (this.listView == null)
            return;
        if (listMode == ListEditState.EDIT) {
            if (this.hasMore)
                this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            else {
                this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            ((ListView) this.listView.getRefreshableView()).setSelector(17170445);
        } else if (this.hasMore)
            this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        else
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onCancelFollow(long followUserId, String nickName, long roomId) {
        LogUtil.d(TAG, "cancleFollow followUserId = " + followUserId + " nickName = " + nickName);
        showUnfollowConfirm(followUserId, nickName, roomId);
    }

    /**
     * First, a bottom sheet shows the nickname. Confirming it opens a second yes/no dialog, and
     * only that dialog's OK calls cancelFollow. The list-click statistic below is reported as soon
     * as the sheet opens.
     */
    private void showUnfollowConfirm(final long followUserId, final String nickName, final long roomId) {
        View v = LayoutInflater.from(getHostActivity()).inflate(R.layout.unfollow_dialog, null);
        ((TextView) v.findViewById(R.id.unfollow_nickname)).setText(nickName);
        DialogHelper.showBottomDialog(this.getHostActivity(), v, R.id.unfollow_confirm, R.id.unfollow_cancel, -1, -2, 80, new BottomDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                // A cancel at either step reports this event with "1"; the final confirmation
                // reports it with "0".
                StatsReporter.onEvent(MyFriendsFragment.this.getActivity(), "fx_myfollow_myfl_ask_again_click", "", "1", "");
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                DialogHelper.showConfirmDialog(MyFriendsFragment.this.getActivity(), "确定对ta取消关注吗", "确定", "取消", new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onOKClick(Dialog dialog) {
                        dialog.dismiss();
                        // The request is started before the statistics are reported, so the
                        // statistics calls cannot delay it.
                        cancelFollow(followUserId, nickName);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("aid", String.valueOf(followUserId));
                        map.put("rid", String.valueOf(roomId));
                        SubscribeStatistics.report(MyFriendsFragment.this.getActivity(), "fx_subreminder_flpg_fl_normal_unfollow_yes_click", null, map);
                        StatsReporter.onEvent(MyFriendsFragment.this.getActivity(), "fx_myconcern_friendstab_edit_cancelconcern");
                        StatsReporter.onEvent(MyFriendsFragment.this.getActivity(), "fx_myfollow_myfl_ask_again_click", "", "0", "");
                    }

                    @Override
                    public void onCancelClick(Dialog dialog) {
                        dialog.dismiss();
                        StatsReporter.onEvent(MyFriendsFragment.this.getActivity(), "fx_myfollow_myfl_ask_again_click", "", "1", "");
                    }
                });
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("aid", String.valueOf(followUserId));
                map.put("rid", String.valueOf(roomId));
                SubscribeStatistics.report(MyFriendsFragment.this.getActivity(), "fx_subreminder_flpg_fl_normal_unfollow_click", null, map);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("aid", String.valueOf(followUserId));
        map.put("rid", String.valueOf(roomId));
        SubscribeStatistics.report(getActivity(), "fx_subreminder_flpg_fl_normal_followlist_click", null, map);
    }

    /**
     * The loading indicator shown here is hidden by removeFriend on success or by
     * hideFollowLoading on failure.
     */
    private void cancelFollow(final long followUserId, final String nickName) {
        showFollowLoading();
        FollowHelper followHelper = new FollowHelper(this.mActivity);
        followHelper.setSource("4");
        followHelper.unfollow(GlobalUser.getUserId(), followUserId, 0, new FollowHelper.Callback() {
            public void onSuccess() {
                if (!MyFriendsFragment.this.isHostInvalid()) {
                    // The row disappears at once through removeFriend, and then page 1 is reloaded
                    // from the server.
                    MyFriendsFragment.this.removeFriend(followUserId);
                    MyFriendsFragment.this.refresh();
                    ToastUtil.show(MyFriendsFragment.this.getActivity(), MyFriendsFragment.this.getResources().getString(R.string.unfollow_success) + nickName);
                    GlobalDataManager.getInstance().update(null);
                }
            }

            public void onFail(int errorCode, String errorMsg, StreamError errorResponse) {
                if (!MyFriendsFragment.this.isHostInvalid()) {
                    MyFriendsFragment.this.hideFollowLoading();
                    ToastUtil.show(MyFriendsFragment.this.mActivity, "取消关注失败！");
                }
            }
        });
    }

    private void showFollowLoading() {
        this.loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the indicator, it calls setRefreshing(false) only while the list reports that
     * it is not refreshing.
     */
    private void hideFollowLoading() {
        this.loadingIndicator.setVisibility(View.GONE);
        if (!isListRefreshing()) {
            stopRefreshing();
        }
    }

    private boolean isListRefreshing() {
        return this.listView.isRefreshing();
    }

    protected void stopRefreshing() {
        this.listView.setRefreshing(false);
    }

    /**
     * A null event is ignored. Otherwise it applies the same refreshing check as
     * hideFollowLoading.
     */
    public void onEventMainThread(FriendFollowEvent event) {
        LogUtil.d(TAG, "onEventMainThread(FriendFollowEvent event)");
        if (event == null)
            return;
        if (!isListRefreshing())
            stopRefreshing();
    }

    /**
     * Hides the indicator only when both the adapter and the indicator exist. It removes the first
     * row whose followUserId matches and then stops, so at most one row goes.
     */
    private void removeFriend(long followUserId) {
        if (this.adapter != null) {
            if (this.loadingIndicator != null) {
                this.loadingIndicator.setVisibility(View.GONE);
                ArrayList<MyFriendModel> list = (ArrayList<MyFriendModel>) this.adapter.getData();
                for (MyFriendModel friend : list)
                    if ((friend != null) && (followUserId == friend.getFollowUserId())) {
                        this.adapter.removeData(friend);
                        this.adapter.notifyDataSetChanged();
                        break;
                    }
            }
        }
    }

    /**
     * Icons are released before the key is unregistered, so the register and unregister calls stay
     * paired with onViewCreated.
     */
    public void onDestroyView() {
        resetItemExposure();
        LevelIconUtils.unregister("MyFriendsFragment");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the row icons while the fragment is not in the foreground.
        setItemExposure(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any refresh header left from before the pause, then resumes the row icons.
        this.listView.onRefreshComplete();
        setItemExposure(true);
    }

    /**
     * Starts true, so a resume call does nothing until a pause has happened.
     */
    private boolean itemsVisible = true;

    // Applies the visibility state to the icon views of the rows currently shown.
    private void setItemExposure(boolean visible) {
        // Repeated calls with the same state return at once, which keeps the per-scroll-event
        // calls cheap.
        if (itemsVisible == visible) {
            return;
        }
        itemsVisible = visible;
        // Reaches the inner ListView through child 1 of the pull-to-refresh view (a FrameLayout)
        // and its child 0. If the layout differs, nothing is done.
        if (listView != null && listView.getChildCount() > 1 && listView.getChildAt(1) != null && listView.getChildAt(1) instanceof FrameLayout) {
            FrameLayout listParent = (FrameLayout) listView.getChildAt(1);
            if (listParent.getChildCount() > 0) {
                if (listParent.getChildAt(0) != null && listParent.getChildAt(0) instanceof ListView) {
                    ListView listWrapper = (ListView) listParent.getChildAt(0);
                    // Only rows currently attached to the ListView are visited.
                    for (int i = 0; i < listWrapper.getChildCount(); i++) {
                        View itemContainer = listWrapper.getChildAt(i);
                        View vipIconView = itemContainer.findViewById(R.id.vip_icon);
                        View keepIconView = itemContainer.findViewById(R.id.keep_icon);
                        View diamondKingView = itemContainer.findViewById(R.id.star_diamond_king);
                        if (itemsVisible) {
                            LevelIconUtils.resume(vipIconView);
                            LevelIconUtils.resume(keepIconView);
                            if (diamondKingView != null && diamondKingView instanceof FaStarDiamondKingView)
                                LevelIconUtils.resume(((FaStarDiamondKingView) diamondKingView).iconView);
                        } else {
                            LevelIconUtils.pause(vipIconView);
                            LevelIconUtils.pause(keepIconView);
                            if (diamondKingView != null && diamondKingView instanceof FaStarDiamondKingView)
                                LevelIconUtils.pause(((FaStarDiamondKingView) diamondKingView).iconView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same traversal as setItemExposure, but it releases the icons whatever itemsVisible is.
     */
    private void resetItemExposure() {
        if (listView != null && listView.getChildCount() > 1 && listView.getChildAt(1) != null && listView.getChildAt(1) instanceof FrameLayout) {
            FrameLayout listParent = (FrameLayout) listView.getChildAt(1);
            if (listParent.getChildCount() > 0) {
                if (listParent.getChildAt(0) != null && listParent.getChildAt(0) instanceof ListView) {
                    ListView listWrapper = (ListView) listParent.getChildAt(0);
                    for (int i = 0; i < listWrapper.getChildCount(); i++) {
                        View itemContainer = listWrapper.getChildAt(i);
                        View vipIconView = itemContainer.findViewById(R.id.vip_icon);
                        View keepIconView = itemContainer.findViewById(R.id.keep_icon);
                        LevelIconUtils.release(vipIconView);
                        LevelIconUtils.release(keepIconView);
                        View diamondKingView = itemContainer.findViewById(R.id.star_diamond_king);
                        if (diamondKingView != null && diamondKingView instanceof FaStarDiamondKingView)
                            LevelIconUtils.release(((FaStarDiamondKingView) diamondKingView).iconView);
                    }
                }
            }
        }
    }

    /**
     * Chooses between replacing the rows (PullDown) and appending them (PullUp) in
     * onFriendsLoaded.
     */
    private static enum RefreshMode {
        PullDown(), PullUp();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            LogUtil.i(TAG, "onPullDownToRefresh MSG_REFRESH_DATA");
            // Without a network connection, the spinner is stopped and no request is sent; the
            // existing rows remain.
            if (!ContextUtil.isNetworkAvailable(getActivity())) {
                listView.onRefreshComplete();
                return;
            }
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // refreshMode is set before the hasMore check. In the no-more branch it stays PullUp
            // until the next refresh().
            refreshMode = RefreshMode.PullUp;
            if (MyFriendsFragment.this.hasMore) {
                // Goes through handler message 4100, which calls autoRefresh and requests
                // pageIndex.
                handler.sendEmptyMessage(4100);
            } else {
                com.zaltatro.common.utils.toast.ToastCompat.makeText(MyFriendsFragment.this.getActivity(), "没有更多数据了", 0).show();
                listView.onRefreshComplete();
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Glide requests are paused only while flinging; touch scrolling and idle both resume
            // them.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                Glide.with(MyFriendsFragment.this).pauseRequests();
            else
                Glide.with(MyFriendsFragment.this).resumeRequests();
            // Touch scrolling and flinging both count as scrolling for the adapter and pause the
            // icons; idle resumes them.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    adapter.setScrolling(true);
                    setItemExposure(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adapter.setScrolling(false);
                    setItemExposure(true);
                    break;
            }
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            listView.footerRefreshView();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // In EDIT mode, taps are ignored so that rows act only as edit targets.
            if (listMode == ListEditState.EDIT) {
                return;
            }
            if (adapter != null) {
                MyFriendModel friendModel = (MyFriendModel) adapter.getItem(position);
                if (friendModel != null) {
                    // A party-room friend opens the room, and any other friend opens their user
                    // info page.
                    if (friendModel.isPartyRoom()) {
                        openPartyRoom(friendModel);
                    } else {
                        UserInfoHelper.openUserInfo(mActivity, GlobalUser.getUserId(), friendModel.getFollowUserId());
                    }
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            if (adapter == null || adapter.isEmpty()) {
                return false;
            }

            if (listMode == ListEditState.EDIT) {
                return false;
            }
            if (listener != null)
                listener.onLoadStatusChanged(listMode);
            setListMode(ListEditState.EDIT);

            return false;
        }
    };

    /**
     * Bound to the main looper, so each case below runs on the UI thread whatever thread the
     * protocol callbacks use.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached through the dispatch message whose what is the error code. The dialog
                // shows only when error text is present.
                case ErrorCodeHelper.ACCOUNT_FROZEN:
                    if (msg.obj != null) {
                        showErrorDialog((String) msg.obj);
                    }
                    if ((adapter != null) && (adapter.isEmpty()) && (listener != null)) {
                        listener.onPositionChanged(8);
                    }
                    break;
                // Posted for error 1100008.
                case 26:
                    if ((listView != null) && (listView.isRefreshing())) {
                        listView.onRefreshComplete();
                    }
                    if ((adapter != null) && (!adapter.isEmpty())) {
                        ContextUtil.showNoNetworkToast(MyFriendsFragment.this.mActivity);
                    } else {
                        showEmptyMessage();
                    }
                    if ((adapter != null) && (adapter.isEmpty()) && (listener != null)) {
                        listener.onPositionChanged(8);
                    }
                    break;
                // Posted for error 1111016; the server-error view is shown whether or not rows
                // exist.
                case 1111016:
                    if ((listView != null) && (listView.isRefreshing())) {
                        listView.onRefreshComplete();
                    }
                    showServerError();
                    break;
                // Reloads from page 1.
                case 4097:
                    LogUtil.d(TAG, "listHandler MSG_REFRESH_DATA");
                    refresh();
                    break;
                // Generic load failure. The method returns early if the views were never created.
                case 4098:
                    if (listView == null) {
                        return;
                    }
                    listView.onRefreshComplete();
                    showLoadError();
                    break;
                // Successful page: a null model is treated as a load error. Otherwise the rows are
                // applied first and then the overlay is hidden.
                case 4099:
                    LogUtil.d(TAG, "listHandler MSG_LIST_ABOUTME_REQUEST_SUCCESS");
                    MyFriendsListModel data = (MyFriendsListModel) msg.obj;
                    if (data != null) {
                        onFriendsLoaded(data.getFriendList());
                        if (loadingHelper != null) {
                            loadingHelper.hide();
                        }
                    } else {
                        showLoadError();
                    }
                    break;
                // Posted by onPullUpToRefresh to fetch the next page.
                case 4100:
                    autoRefresh();
                    break;
            }
        }
    };
}
