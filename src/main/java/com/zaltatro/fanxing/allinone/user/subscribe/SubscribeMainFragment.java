/*
 * Shows the user's followed rooms in a pull-up-to-load-more list, along with a bottom bar holding
 * a remind switch and an auto-remind switch. `onCreate` builds the `SubscribePresenter`, which
 * must exist before `bindViews` hands it to the adapter and starts the first `loadRooms`. The
 * presenter reports back through `onDataLoaded`, `onLoadFailed`, `onItemChanged` and
 * `showLoadMore`, and these choose which of the loading, list, failure and empty panes is visible.
 * Both switches take all raw touches through gesture detectors, so their state changes only
 * through `SubscribeApi` results, confirm dialogs or local code. Each switch change is reported as
 * a statistics event with parameters taken from the fragment arguments.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.base.annotation.ClassVersion;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.NetworkStatus;
import com.zaltatro.common.utils.toast.ToastUtils;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;
import com.zaltatro.fanxing.pro.imp.classify.Room;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeApi;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStatistics;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeToggleInfo;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.util.FxUtils;
import com.zaltatro.fanxing.widget.PullToRefreshRecyclerView;
import com.zaltatro.fanxing.widget.StatusViewHelper;
import com.zaltatro.fanxing2.R;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the `SubscribeListView` the presenter calls back into. The presenter is given `this`
 * when it is built in `onCreate`.
 */
@ClassVersion(
        value = 598438714
)
public class SubscribeMainFragment extends DelegateFragment implements SubscribeListView {
    private View loadingView;
    private View emptyView;
    /**
     * Wraps the load-failure view. It is used both for the failure pane and for the load-more
     * progress state.
     */
    private StatusViewHelper statusView;
    private PullToRefreshRecyclerView listView;
    /**
     * Owns the room list that every pane decision reads through `getRooms()`. It lives from
     * `onCreate` until `onDestroy`.
     */
    private SubscribePresenter presenter;
    /**
     * Set by each `onDataLoaded` call. `onPullUpToRefresh` reads it to decide between requesting
     * the next page and showing the no-more-data toast.
     */
    private boolean hasMore;
    private View bottomBar;
    /**
     * Mirrors the server-side remind state. `isRemindEnabled` reads it, and its changes redraw the
     * list and enable or disable the auto-remind switch.
     */
    private SubscribeItemSwitch remindSwitch;
    /**
     * Holds a preference kept through `SubscribeApi.setAutoRemindOn`. It is enabled only while
     * reminders are on.
     */
    private SubscribeItemSwitch autoRemindSwitch;

    public SubscribeMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in `onCreateView` because `bindViews` passes it to the adapter
        // and calls `loadRooms` on it right away.
        this.presenter = new SubscribePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.subscribe_main_fragment, container, false);
        // Fires on every view creation, including re-creation after the fragment's view is torn
        // down.
        SubscribeStatistics.reportEvent(this.getHostContext(), "fx_subreminder_layer_show", this.buildFragmentParams());
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }

    private void bindViews(View view) {
        KGLoadFailureCommonView1 loadFailView = (KGLoadFailureCommonView1)view.findViewById(R.id.load_failure_view);
        // Tapping the failure view retries. With no network it only stops the refresh spinner and
        // shows a message; otherwise it switches to the loading pane and reloads from the first
        // page (`false` means do not append).
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkStatus.isNetworkAvailable(SubscribeMainFragment.this.getActivity())) {
                    if (SubscribeMainFragment.this.statusView != null) {
                        SubscribeMainFragment.this.statusView.beginLoadWithPageId(true, false, SubscribeMainFragment.this, 356388164);
                    }

                    SubscribeMainFragment.this.listView.onRefreshComplete();
                    SubscribeMainFragment.this.statusView.showMessage(SubscribeMainFragment.this.getString(R.string.network_unavailable));
                } else {
                    SubscribeMainFragment.this.showLoading();
                    SubscribeMainFragment.this.presenter.loadRooms(SubscribeMainFragment.this.getActivity(), false);
                }

            }
        });
        // The failure view's click listener is attached before this helper exists, which works
        // because a click can only arrive after `bindViews` returns.
        this.statusView = new StatusViewHelper(loadFailView);
        this.loadingView = view.findViewById(R.id.loading_view);
        // The empty pane's text and image are set once here and reused for every empty result.
        this.emptyView = view.findViewById(R.id.empty_view);
        ((TextView)this.emptyView.findViewById(R.id.empty_text)).setText("你还没有关注的主播哦");
        ((ImageView)this.emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.empty_icon);
        this.listView = (PullToRefreshRecyclerView)view.findViewById(R.id.list_view);
        // `PULL_FROM_END` enables only the pull-up gesture, so the pull-down handler below is
        // reached only if the mode changes.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((KgDataRecylerView)this.listView.getRefreshableView()).setItemAnimator(null);
        ((KgDataRecylerView)this.listView.getRefreshableView()).setLayoutManager(new LinearLayoutManager(this.getHostContext()));
        ((KgDataRecylerView)this.listView.getRefreshableView()).setAdapter(new SubscribeAdapter(this.presenter));
        ((KgDataRecylerView)this.listView.getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Passes scroll state to the presenter so it can react to scrolling starting and
                // stopping.
                SubscribeMainFragment.this.presenter.onScrollStateChanged(newState);
            }
        });
        // Pull-down reloads from the first page. Both pull handlers call `onRefreshComplete` on
        // every path that does not start a request, so the spinner never stays open; when a
        // request does start, `onDataLoaded` or `onLoadFailed` closes it.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KgDataRecylerView>() {
            public void onPullDownToRefresh(PullToRefreshBase<KgDataRecylerView> refreshView) {
                if (SubscribeMainFragment.this.statusView != null) {
                    SubscribeMainFragment.this.statusView.beginLoadWithPageId(true, false, SubscribeMainFragment.this, 356388164);
                }

                if (!NetworkStatus.isNetworkAvailable(SubscribeMainFragment.this.getActivity())) {
                    SubscribeMainFragment.this.listView.onRefreshComplete();
                    SubscribeMainFragment.this.statusView.showMessage(SubscribeMainFragment.this.getString(R.string.network_unavailable));
                } else {
                    SubscribeMainFragment.this.presenter.loadRooms(SubscribeMainFragment.this.getActivity(), false);
                }

            }

            // Pull-up asks for the next page only while the last result reported more data.
            // Otherwise it shows a toast and closes the spinner.
            public void onPullUpToRefresh(PullToRefreshBase<KgDataRecylerView> refreshView) {
                if (SubscribeMainFragment.this.statusView != null) {
                    SubscribeMainFragment.this.statusView.beginLoadWithPageId(false, false, SubscribeMainFragment.this, 356388164);
                }

                if (!NetworkStatus.isNetworkAvailable(SubscribeMainFragment.this.getActivity())) {
                    SubscribeMainFragment.this.listView.onRefreshComplete();
                    SubscribeMainFragment.this.statusView.showMessage(SubscribeMainFragment.this.getString(R.string.network_unavailable));
                } else if (SubscribeMainFragment.this.hasMore) {
                    // `true` asks the presenter to append the next page instead of replacing the
                    // list.
                    SubscribeMainFragment.this.presenter.loadRooms(SubscribeMainFragment.this.getActivity(), true);
                } else {
                    ToastUtils.makeText(SubscribeMainFragment.this.getActivity(), "没有更多数据了。。。", 0).show();
                    SubscribeMainFragment.this.listView.onRefreshComplete();
                }

            }
        });
        this.remindSwitch = (SubscribeItemSwitch)view.findViewById(R.id.remind_switch);
        this.remindSwitch.setOnTouchListener(this.remindTouchListener);
        // Runs on every checked change, whether from a tap result, the initial fetch or a dialog
        // cancel. It redraws all rows and ties whether the auto-remind switch is enabled to the
        // new remind state.
        this.remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SubscribeMainFragment.this.listView != null) {
                    KgDataRecylerView refreshableView = (KgDataRecylerView)SubscribeMainFragment.this.listView.getRefreshableView();
                    if (refreshableView != null && refreshableView.getAdapter() != null) {
                        refreshableView.getAdapter().notifyDataSetChanged();
                    }
                }

                if (SubscribeMainFragment.this.autoRemindSwitch != null) {
                    SubscribeMainFragment.this.autoRemindSwitch.setEnabled(isChecked);
                }

            }
        });
        // Fetches the remind state once per view. On success the switch follows `result.state ==
        // 1`; on failure it falls back to `SubscribeApi.isRemindOn()`. The `isFinishing` check
        // drops results that arrive after the screen closes.
        SubscribeApi.fetchRemindState(this.getHostContext(), new ResponseCallback<SubscribeToggleInfo>() {
            @Override
            public void onSuccess(SubscribeToggleInfo result) {
                if (!SubscribeMainFragment.this.isFinishing()) {
                    if (SubscribeMainFragment.this.remindSwitch != null) {
                        // `setChecked` fires the listener above when the value changes, so
                        // `autoRemindSwitch` is first enabled from `isChecked`. The lines below
                        // then overwrite that with `isRemindOn()`.
                        SubscribeMainFragment.this.remindSwitch.setChecked(result.state == 1);
                    }

                    // Null-checked because this callback may run before `autoRemindSwitch` is
                    // assigned further down in `bindViews`.
                    if (SubscribeMainFragment.this.autoRemindSwitch != null) {
                        SubscribeMainFragment.this.autoRemindSwitch.setEnabled(SubscribeApi.isRemindOn());
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!SubscribeMainFragment.this.isFinishing()) {
                    if (SubscribeMainFragment.this.remindSwitch != null) {
                        SubscribeMainFragment.this.remindSwitch.setChecked(SubscribeApi.isRemindOn());
                    }

                    if (SubscribeMainFragment.this.autoRemindSwitch != null) {
                        SubscribeMainFragment.this.autoRemindSwitch.setEnabled(SubscribeApi.isRemindOn());
                    }

                }
            }
        });
        this.bottomBar = view.findViewById(R.id.bottom_bar);
        this.bottomBar.setVisibility(View.VISIBLE);
        // 0 and 8 are `View.VISIBLE` and `View.GONE`, so the switch container appears only when
        // `FxUtils.hasRemindFeature()` is true.
        view.findViewById(R.id.remind_option_container).setVisibility(FxUtils.hasRemindFeature() ? 0 : 8);
        this.autoRemindSwitch = (SubscribeItemSwitch)view.findViewById(R.id.auto_remind_switch);
        // Starts enabled only if reminders are already on. While disabled, Android does not
        // deliver touches to its `OnTouchListener`, so taps do nothing.
        this.autoRemindSwitch.setEnabled(SubscribeApi.isRemindOn());
        this.autoRemindSwitch.setOnTouchListener(this.autoRemindTouchListener);
        // Checked before the change listener is attached, so restoring the saved value does not
        // write it back through `setAutoRemindOn`.
        this.autoRemindSwitch.setChecked(SubscribeApi.isAutoRemindOn(this.getHostContext()));
        this.autoRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps every checked change, including those made by the touch listener's dialog
                // handling.
                SubscribeApi.setAutoRemindOn(SubscribeMainFragment.this.getHostContext(), isChecked);
            }
        });
        // The first page load runs right after binding. The loading pane stays up until
        // `onDataLoaded` or `onLoadFailed` runs.
        this.showLoading();
        this.presenter.loadRooms(this.getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter when the fragment is destroyed. This is after the view is gone, so
        // callbacks in between still null-check `listView` and `statusView`.
        this.presenter.destroy();
    }

    @Override
    public void onDataLoaded(boolean hasMore, List<Room> rooms) {
        this.hasMore = hasMore;
        if (this.listView != null) {
            this.listView.onRefreshComplete();
            if (rooms != null && !rooms.isEmpty()) {
                RecyclerView.Adapter adapter = ((KgDataRecylerView)this.listView.getRefreshableView()).getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (this.statusView != null) {
            // Clears any failure text and load-more progress left by a previous failed or paged
            // load.
            this.statusView.hideFailure();
            this.statusView.finishLoad();
        }

        if (this.presenter.getRooms().isEmpty()) {
            this.showEmpty();
        } else {
            this.showList();
        }

    }

    @Override
    public void onItemChanged(int changePosition) {
        if (this.listView != null) {
            RecyclerView.Adapter adapter = ((KgDataRecylerView)this.listView.getRefreshableView()).getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(changePosition);
            }
        }

    }

    @Override
    public void onLoadFailed(Integer errorCode, String errorMessage) {
        if (this.listView != null) {
            this.listView.onRefreshComplete();
        }

        if (this.presenter.getRooms().isEmpty()) {
            this.showError(errorCode);
        } else {
            this.statusView.finishLoad();
            this.showList();
        }

    }

    @Override
    public void showLoadMore() {
        if (this.statusView != null) {
            this.statusView.beginLoad(false, false, this);
        }

    }

    @Override
    public boolean isRemindEnabled() {
        return this.remindSwitch != null ? this.remindSwitch.isChecked() : true;
    }

    /**
     * The four panes are mutually exclusive. The bottom bar is hidden only while loading, and the
     * list, failure and empty panes all show it.
     */
    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.statusView.hideFailure();
        this.bottomBar.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    private void showList() {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
        this.statusView.hideFailure();
        this.emptyView.setVisibility(View.GONE);
    }

    private void showError(int errorCode) {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        // Error code 26 gets its own message text, while every other code gets the generic
        // load-failed text.
        if (errorCode == 26) {
            this.statusView.showErrorText(this.getString(R.string.error_code_26_message));
        } else {
            this.statusView.showFailure(0, this.getString(R.string.load_failed));
        }

        this.bottomBar.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        this.loadingView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.statusView.hideFailure();
        this.emptyView.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Bundle getFragmentArguments() {
        return this.getArguments();
    }

    /**
     * Builds the statistics parameters from the fragment arguments. Null arguments give an empty
     * map. `listpg_type` is added only if the key exists, and falls back to "kgkan" when its value
     * is null. `listpg_source` is always added; for example, `{listpg_source: 3}` gives
     * `{"listpg_source": "3"}`, and a missing key gives "0".
     */
    private HashMap<String, String> buildFragmentParams() {
        Bundle arguments = this.getArguments();
        HashMap<String, String> params = new HashMap();
        if (arguments != null) {
            if (arguments.containsKey("listpg_type")) {
                params.put("listpg_type", arguments.getString("listpg_type", "kgkan"));
            }

            params.put("listpg_source", String.valueOf(arguments.getInt("listpg_source")));
        }

        return params;
    }

    /**
     * Reports a switch click as 1/0 before and after states. For example, turning reminders on
     * successfully reports `origin_state` "0" and `latest_state` "1".
     */
    private void reportSwitchState(String eventId, int originState, int latestState) {
        HashMap<String, String> params = this.buildFragmentParams();
        params.put("origin_state", String.valueOf(originState));
        params.put("latest_state", String.valueOf(latestState));
        SubscribeStatistics.reportEvent(this.getHostContext(), eventId, params);
    }

    /**
     * Consumes every touch on the remind switch, so the switch never toggles itself. Only the tap
     * handler below changes it, and a double tap is swallowed.
     */
    View.OnTouchListener remindTouchListener = new View.OnTouchListener() {
        GestureDetector detector;

        {
            this.detector = new GestureDetector(SubscribeMainFragment.this.getHostContext(), new GestureDetector.SimpleOnGestureListener() {
                // Blocks further taps until the pending request or dialog has finished
                boolean tapped = false;

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Turning reminders on calls `setRemindState(true)` at once, while turning
                    // them off asks for confirmation first. `tapped` stays set until the request
                    // returns or the dialog is cancelled. If the fragment is finishing when the
                    // request returns, the flag is left set.
                    if (!this.tapped) {
                        this.tapped = true;
                        if (!SubscribeMainFragment.this.remindSwitch.isChecked()) {
                            SubscribeApi.setRemindState(SubscribeMainFragment.this.getHostContext(), true, new ResponseCallback<SubscribeToggleInfo>() {
                                @Override
                                public void onSuccess(SubscribeToggleInfo result) {
                                    if (!SubscribeMainFragment.this.isFinishing()) {
                                        tapped = false;
                                        if (SubscribeMainFragment.this.remindSwitch != null) {
                                            int originState = SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0;
                                            // Success and failure both end the same way: the
                                            // switch is set to `SubscribeApi.isRemindOn()`, so it
                                            // shows the state `SubscribeApi` holds after the call,
                                            // not the tap's intent.
                                            SubscribeMainFragment.this.remindSwitch.setChecked(SubscribeApi.isRemindOn());
                                            SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_switch_click", originState, SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if (!SubscribeMainFragment.this.isFinishing()) {
                                        tapped = false;
                                        if (SubscribeMainFragment.this.remindSwitch != null) {
                                            int originState = SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0;
                                            SubscribeMainFragment.this.remindSwitch.setChecked(SubscribeApi.isRemindOn());
                                            SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_switch_click", originState, SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0);
                                        }
                                    }
                                }
                            });
                        } else {
                            DialogUtils.showConfirmDialog(SubscribeMainFragment.this.getHostContext(), "确定关闭所有主播的开播提醒嘛", "关闭", "取消", new DialogUtils.ConfirmListener() {
                                public void onOKClick(Dialog dialog) {
                                    // `dismiss` rather than `cancel` keeps the cancel listener
                                    // below from firing. `tapped` is then released by the request
                                    // callbacks instead.
                                    dialog.dismiss();
                                    SubscribeApi.setRemindState(SubscribeMainFragment.this.getHostContext(), false, new ResponseCallback<SubscribeToggleInfo>() {
                                        @Override
                                        public void onSuccess(SubscribeToggleInfo result) {
                                            if (!SubscribeMainFragment.this.isFinishing()) {
                                                tapped = false;
                                                if (SubscribeMainFragment.this.remindSwitch != null) {
                                                    int originState = SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0;
                                                    SubscribeMainFragment.this.remindSwitch.setChecked(SubscribeApi.isRemindOn());
                                                    SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_switch_click", originState, SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {
                                            if (!SubscribeMainFragment.this.isFinishing()) {
                                                tapped = false;
                                                if (SubscribeMainFragment.this.remindSwitch != null) {
                                                    int originState = SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0;
                                                    SubscribeMainFragment.this.remindSwitch.setChecked(SubscribeApi.isRemindOn());
                                                    SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_switch_click", originState, SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0);
                                                }
                                            }
                                        }
                                    });
                                    // Sent right after the off request is issued, whatever that
                                    // request's outcome.
                                    SubscribeStatistics.reportEvent(SubscribeMainFragment.this.getActivity(), "fx_subreminder_layer_switch_yes_click", SubscribeMainFragment.this.buildFragmentParams());
                                }

                                public void onCancelClick(Dialog dialog) {
                                    // `cancel` runs the cancel listener below, and so does the
                                    // back key. Either path releases `tapped` and re-syncs the
                                    // switch, normally leaving it on.
                                    dialog.cancel();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    tapped = false;
                                    if (SubscribeMainFragment.this.remindSwitch != null) {
                                        int originState = SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0;
                                        SubscribeMainFragment.this.remindSwitch.setChecked(SubscribeApi.isRemindOn());
                                        SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_switch_click", originState, SubscribeMainFragment.this.remindSwitch.isChecked() ? 1 : 0);
                                    }

                                }
                            });
                        }
                    }

                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            this.detector.onTouchEvent(event);
            return true;
        }
    };
    /**
     * Consumes every touch on the auto-remind switch in the same way as the remind listener.
     * Changes here are local: each `setChecked` goes through the change listener set in
     * `bindViews`, which calls `setAutoRemindOn`.
     */
    View.OnTouchListener autoRemindTouchListener = new View.OnTouchListener() {
        GestureDetector detector;

        {
            this.detector = new GestureDetector(SubscribeMainFragment.this.getHostContext(), new GestureDetector.SimpleOnGestureListener() {
                // Blocks further taps while the confirm dialog is showing
                boolean tapped = false;

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Turning auto-remind on happens at once and releases `tapped` right away.
                    // Turning it off waits for the dialog, and its dismiss listener releases
                    // `tapped` whether the dialog was confirmed or cancelled.
                    if (!this.tapped) {
                        this.tapped = true;
                        if (!SubscribeMainFragment.this.autoRemindSwitch.isChecked()) {
                            // This branch runs only while the switch is unchecked, so it always
                            // reports origin 0 and latest 1.
                            int originState = SubscribeMainFragment.this.autoRemindSwitch.isChecked() ? 1 : 0;
                            SubscribeMainFragment.this.autoRemindSwitch.setChecked(true);
                            SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_auto_switch_click", originState, SubscribeMainFragment.this.autoRemindSwitch.isChecked() ? 1 : 0);
                            this.tapped = false;
                        } else {
                            Dialog dialog = DialogUtils.showConfirmDialog(SubscribeMainFragment.this.getHostContext(), "关闭后，以后关注的主播需要手动打开开播提醒，确定要关闭吗", "关闭", "取消", new DialogUtils.ConfirmListener() {
                                public void onOKClick(Dialog dialog) {
                                    dialog.dismiss();
                                    SubscribeStatistics.reportEvent(SubscribeMainFragment.this.getActivity(), "fx_subreminder_layer_auto_switch_yes_click", SubscribeMainFragment.this.buildFragmentParams());
                                    int originState = SubscribeMainFragment.this.autoRemindSwitch.isChecked() ? 1 : 0;
                                    // Unchecking fires the change listener, which saves the off
                                    // state.
                                    SubscribeMainFragment.this.autoRemindSwitch.setChecked(false);
                                    SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_auto_switch_click", originState, SubscribeMainFragment.this.autoRemindSwitch.isChecked() ? 1 : 0);
                                }

                                public void onCancelClick(Dialog dialog) {
                                    dialog.cancel();
                                }
                            });
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    int originState = SubscribeMainFragment.this.autoRemindSwitch.isChecked() ? 1 : 0;
                                    // The switch is still checked here, so `setChecked(true)`
                                    // changes nothing and does not fire the change listener. The
                                    // report then has origin 1 and latest 1.
                                    SubscribeMainFragment.this.autoRemindSwitch.setChecked(true);
                                    SubscribeMainFragment.this.reportSwitchState("fx_subreminder_layer_auto_switch_click", originState, SubscribeMainFragment.this.autoRemindSwitch.isChecked() ? 1 : 0);
                                }
                            });
                            // `dismiss` from the OK button and `cancel` from the cancel button or
                            // back key both end in this listener, so it is the single place that
                            // releases `tapped` for the off path.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    tapped = false;
                                }
                            });
                        }
                    }

                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            this.detector.onTouchEvent(event);
            return true;
        }
    };
}
