/*
 * Runs a message-center conversation list: it binds an error layout, a loading view, an empty view
 * and a RecyclerView, asks a presenter to load, and shows what the presenter pushes back through
 * showList, showEmptyView or showError. switchState makes one of those four views visible and
 * tells the adapter when the list is hidden. When scrolling stops, refresh sends the ids of
 * visible type-1 entries to the presenter for a status query. Item, avatar and long clicks open a
 * room, a party or a profile, or open a menu that posts badge events for pinning or deleting.
 * attachView must bind the views before any state or refresh method runs, because those methods
 * read the view fields.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.allinone.common.base.Navigator;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.helper.PageSourceRecorder;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.user.event.LoginEvent;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.ListUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.LinearLayoutManagerWrapper;
import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomManager;
import com.zaltatro.fanxing.allinone.watch.liveroominone.official.channel.event.OfficialChannelEvent;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity.RoomEnterData;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.contract.MsgListContract;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgCenterBadgeEvent;
import com.zaltatro.fanxing.allinone.watch.official.channel.OfficialChannelManager;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing.router.RoomEnterRouter;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the presenter, the page source, the loading flag and the click, long-click,
 * login and logout hooks.
 */
public abstract class BaseMsgCenterView extends BaseDelegate implements MsgListContract.MsgListView {
    protected MsgListContract.Presenter presenter;
    protected RecyclerView recyclerView;
    protected ChatMsgAdapter adapter;
    /**
     * Set to true in onResumeState and false in onPauseState for subclasses to read; nothing here
     * reads it.
     */
    protected boolean resumed;

    protected MsgCenterPageHost host;
    private LinearLayout errorContainer;
    private View loadingView;
    private ImageView icon;
    private View emptyView;
    private TextView tipText;
    /**
     * The delayed adapter update posted by showList. It is cancelled when a newer list arrives,
     * when the loading or empty state is shown, and on destroy, so an older list cannot be applied
     * afterwards.
     */
    private Runnable pendingUpdate;
    /**
     * Lets lazyLoad start loading only on its first call, and gates refreshIfLoaded. Nothing
     * resets it.
     */
    private boolean initialized = false;
    /**
     * When false, getLastMsgId returns 0 unless the page type is 2.
     */
    private boolean visibleFlag;

    /**
     * Limits the type-9 entrance impression to one report; pauseLoad clears it so the next refresh
     * after a pause can report again.
     */
    private boolean entryReported;

    public BaseMsgCenterView(Activity activity, MsgCenterPageHost host) {
        super(activity);
        this.host = host;
        // createPresenter runs inside this constructor, before subclass field initializers, so an
        // override must not rely on subclass fields.
        presenter = createPresenter();
    }

    @Override
    public void attachView(View root) {
        super.attachView(root);

        // Binding after super.attachView means every view field is set once attachView returns.
        bindViews(root);
    }

    @Override
    public void setPresenter(MsgListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the queued setData first stops it from touching the adapter after teardown.
        cancelPendingUpdate();

        if (presenter != null) {
            presenter.clearAll();
        }
    }

    /**
     * Looks up the state views, sets up a vertical list with its adapter and listeners, and wires
     * the optional login button. switchState, refresh and the click listeners all depend on the
     * fields set here.
     */
    public void bindViews(View root) {
        errorContainer = (LinearLayout) root.findViewById(R.id.msg_center_error_layout);
        loadingView = root.findViewById(R.id.msg_center_loading_view);
        icon = (ImageView) root.findViewById(R.id.msg_center_icon);
        emptyView = root.findViewById(R.id.msg_center_empty_view);
        tipText = (TextView) root.findViewById(R.id.msg_center_tip_text);

        recyclerView = (RecyclerView) root.findViewById(R.id.msg_center_recycler_view);
        LinearLayoutManagerWrapper manager =
                new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setRecyclerViewId("BaseMsgCenterFragment");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        // In host style the empty-state icon comes from the delegate instead of the layout's
        // default.
        if (AppConfig.useHostStyle()) {
            icon.setImageResource(MsgCenterDelegate.getInstance().getEmptyIconRes());
        }

        adapter = new ChatMsgAdapter(root.getContext(), recyclerView);
        recyclerView.setAdapter(adapter);
        // With no item animator, each setData change appears at once, with no change animations.
        recyclerView.setItemAnimator(null);
        adapter.setOnItemClickListener(new EntityItemClickForwarder());
        adapter.setOnItemLongClickListener(new EntityLongClickListener());
        adapter.setOnAvatarClickListener(new EntityClickListener());
        // The host's page type (1 when there is no host); 2 marks the secondary tab.
        adapter.setSecondaryTab(getPageType() == 2);
        // Scroll changes are ignored while the list is empty. Dragging or settling marks the
        // adapter as scrolling. Going idle clears that mark and calls refresh, so the rows now on
        // screen get a status query.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter.getData() == null || adapter.getData().isEmpty()) {
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        refresh();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        adapter.setScrolling(true);
                        break;
                }
            }
        });

        // The empty layout may lack a login button, so the listener is attached only when one is
        // found, and a tap does nothing unless LoginUtils.canClick() allows it.
        View txtLogin = emptyView.findViewById(R.id.msg_center_login_button);
        if (txtLogin != null) {
            txtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtils.canClick()) {
                        return;
                    }
                    Navigator.startLogin(BaseMsgCenterView.this.getActivity(), 17);
                }
            });
        }
    }

    /**
     * Runs once per view. It shows the error layout (state 2) and starts loading; the presenter's
     * later showList, showEmptyView or showError call replaces that state. Later calls do nothing.
     */
    public void lazyLoad() {
        if (!initialized) {
            initialized = true;

            showError();

            presenter.loadData();
        }
    }

    /**
     * Refreshes only after lazyLoad has run and the adapter holds at least one item.
     */
    public void refreshIfLoaded() {
        if (initialized && adapter != null && adapter.getItemCount() > 0) {
            refresh();
        }
    }

    /**
     * Stops the presenter's loading and re-arms the one-time entrance report.
     */
    public void pauseLoad() {
        presenter.stopLoad();
        entryReported = false;
    }

    public void setVisibleFlag(boolean flag) {
        visibleFlag = flag;
    }

    /**
     * Any earlier queued update is replaced, so lists that arrive within 80 ms of each other end
     * up as just the last one in the adapter. The list view itself is switched visible right away,
     * before the data lands.
     */
    @Override
    public void showList(final List<ChatMsgEntity> list) {
        if (recyclerView != null && adapter != null) {
            /* delay the update for a short period */
            cancelPendingUpdate();
            pendingUpdate = new Runnable() {
                @Override
                public void run() {
                    // The presenter's list object is handed to the adapter as it is, not copied.
                    adapter.setData(list);
                }
            };
            recyclerView.postDelayed(pendingUpdate, 80L);
        }

        showContent();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

        /**
         * Removes the posted runnable and forgets it. This only works once recyclerView is bound.
         */
        private void cancelPendingUpdate() {
        if (pendingUpdate != null && recyclerView != null) {
            recyclerView.removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }
    }

    @Override
    public int getPageType() {
        return host != null ? host.getPageType() : 1;
    }

    /**
     * Without a host, refresh is never blocked; with one, the host's refresh-disabled flag
     * decides.
     */
    public boolean isBlocked(){
        return host!=null?host.isRefreshDisabled():false;
    }

    /**
     * On page type 1 with visibleFlag false this returns 0. On page type 2 it always returns the
     * room owner id from LiveRoomManager, visible or not.
     */
    @Override
    public long getLastMsgId() {
        if (getPageType() != 2 && !visibleFlag) {
            return 0;
        }
        return LiveRoomManager.getRoomOwnerId();
    }
    public Context getActivityContext() {
        return getContext();
    }

    public abstract int getPageSource();

    public abstract boolean isInLoading();

    /**
     * Bails out while the subclass is loading, while the host blocks refresh, or while the adapter
     * is busy. Otherwise it scans the visible rows and hands the presenter the ids to query.
     */
    @Override
    public void refresh() {
        if (isInLoading() || isBlocked()) {
            return;
        }

        if (adapter != null && adapter.isBusy()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            // The LinearLayoutManager finders return -1 when no row is visible, and the adapter
            // list can be shorter than the laid-out rows; the range check below skips the query in
            // both cases.
            int startIdx = manager.findFirstVisibleItemPosition();
            int endIdx = manager.findLastVisibleItemPosition();
            List<ChatMsgEntity> list = adapter.getData();
            if (startIdx>=0 && endIdx>=0 && startIdx<=endIdx && endIdx < list.size()) {
                // subList's end is exclusive, hence endIdx + 1. For example, rows 3 to 7 visible
                // in a 10-item list give subList(3, 8), five entries.
                List<ChatMsgEntity> subList = list.subList(startIdx, (endIdx + 1));
                if (!ListUtils.isEmpty(subList)) {
                    List<String> userList = new ArrayList<>();
                    for (ChatMsgEntity msgEntity : subList) {
                        // Only type-1 entries add their target id, as a string, to the status
                        // query.
                        if (msgEntity.getEntityType() == 1) {
                            userList.add(String.valueOf(msgEntity.getTargetId()));
                        }else if(msgEntity.getEntityType()== 9&&!entryReported){
                            entryReported = true;
                            int count = msgEntity.getUnreadCount();
                            // With 2 unread the event's parameters are "1","0"; with 0 unread they
                            // are "0","1".
                            StatisticsReporter.onEvent(getContext(),"fx_message_recentvisit_entrance_show", String.valueOf(count > 0 ? 1 : 0), String.valueOf(count > 0 ? 0 : 1));
                        }
                    }
                    // This is called whenever the visible range is non-empty, even when no type-1
                    // entry was found and userList is empty.
                    presenter.queryUserStatus(userList);
                }
            }
        }
    }

    /**
     * Returns a new list holding the first count entries. If the data is empty, count is 0 or
     * less, or count is larger than the size, it returns an empty list. For example, with 5 items,
     * count 3 gives items 0 to 2 and count 6 gives an empty list.
     */
    @Override
    public List<ChatMsgEntity> getTopItems(int count) {
        List<ChatMsgEntity> list = adapter.getData();
        if (!ListUtils.isEmpty(list) && count > 0 && count <= list.size()) {
            return new ArrayList<>(list.subList(0, count));
        }
        return new ArrayList<>();
    }

    //widget utils
    private void showLoading2() {
        // Drops any queued list before switching to the loading view.
        cancelPendingUpdate();

        switchState(1);
    }

    private void showContent() {
        switchState(0);
    }

    @Override
    public void showEmptyView() {
        // Cancelling first stops a queued list from filling the adapter after the empty state is
        // shown.
        cancelPendingUpdate();

        switchState(3);
    }

    @Override
    public void showError() {
        switchState(2);
    }

    // 0 shows the list, 1 the loading view, 2 the error layout, 3 the empty view
    public void switchState(int state) {
        errorContainer.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        // The list uses INVISIBLE instead of GONE, so it keeps its layout size while the other
        // views cover its place.
        recyclerView.setVisibility(state == 0 ? View.VISIBLE : View.INVISIBLE);

        if (state != 0) {
            adapter.onListHidden();
        }
    }

    /******************
     * item click
     */
    class EntityItemClickForwarder implements BaseRecyclerAdapter.OnItemClickListener {

        /**
         * Out-of-range positions, null entries, a missing host or a refused canClick all end the
         * click silently. Otherwise the subclass hook onEntityClick runs before the host is told.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (position >= 0 && position < adapter.getItemCount()) {
                ChatMsgEntity entity = adapter.getItem(position);
                if (entity == null || host == null) {
                    return;
                }

                if (!LoginUtils.canClick()) {
                    return;
                }

                onEntityClick(entity);

                host.onItemClick(entity);
            }
        }
    }

    public abstract void onEntityClick(ChatMsgEntity entity);

    /**
     * Handles avatar taps. Only type-1 MsgCenterEntity entries have a target here, and their
     * status decides the destination: a party room first, then a live room, then the user profile.
     */
    class EntityClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {

            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            ChatMsgEntity entity = adapter.getItem(position);
            if (entity == null || host == null) {
                return;
            }

                if (!LoginUtils.canClick()) {
                    return;
                }

                long id = 0;
                int liveStatus = 0;
                int partyStatus = 0;
                int albumId = 0;
                int albumRoomId = 0;
                String nickName = "";
                int source = 0;

                // For any other entry, id stays 0 and the check below returns without acting.
                if (1 == entity.getEntityType() && entity instanceof MsgCenterEntity) {
                    MsgCenterEntity entity2 = (MsgCenterEntity) entity;
                    id = entity2.getTargetId();
                    // For a live-room anchor, liveStatus and the room id stay 0, so the live-room
                    // branch is skipped, but the party fields are still read.
                    liveStatus = (entity2.msgCenterStatus != null && !entity2.isLiveRoomAnchor) ? entity2.msgCenterStatus.liveStatus : 0;
                    nickName = entity2.getNickNameTitle();
                    albumRoomId = (entity2.msgCenterStatus != null && !entity2.isLiveRoomAnchor) ? entity2.msgCenterStatus.roomId : 0;
                    partyStatus = (entity2.msgCenterStatus != null) ? entity2.msgCenterStatus.partyStatus : 0;
                    albumId = (entity2.msgCenterStatus != null) ? entity2.msgCenterStatus.partyRoomId : 0;
                    source = 9;
                }

                if (id <= 0) {
                    return;
                }

                // The party branch wins whenever both party values are positive. For example,
                // partyRoomId 5 with partyStatus 1 goes to the party even if liveStatus is also
                // positive.
                if (albumId > 0 && partyStatus > 0) {
                    // Already being in a party room changes the flow: the same room only shows a
                    // toast, and a different room asks for confirmation first. The confirmation
                    // text changes when the delegate reports a mic link.
                    if (LiveRoomManager.isInPartyRoom()) {
                        int curAlbumId = LiveRoomManager.getRoomId();
                        if (curAlbumId == albumId) {
                            ToastUtils.show(getContext(), "您已在该房间", 1);
                            return;
                        }
                        String promtMsg = MsgCenterDelegate.getInstance().isLinkMic() ? ("你正在连麦，是否下麦进入" + nickName + "的派对？") : ("是否要加入" + nickName + "的派对？");
                        // These copies exist because id, albumId, source and nickName are
                        // reassigned above, so the anonymous Runnable cannot capture them
                        // directly.
                        final long finalId = id;
                        final int finalAlbumId = albumId;
                        final int finalSource = source;
                        final String finalNickName = nickName;
                        MsgCenterDelegate.getInstance().showDialog(getContext(), "", promtMsg, "确定", "取消",
                                true, new Runnable() {
                                    @Override
                                    public void run() {
                                        RoomEnterRouter.getInstance()
                                                .setData(RoomEnterData.create(finalId, finalAlbumId, finalSource, finalNickName))
                                                .setEntrance(2295)
                                                .setSource(Source.FX_IM_MSG_CENTER_ENTER)
                                                .setPartyMode(true)
                                                .enter(mActivity);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        //do nothing
                                    }
                                });
                    } else {
                        // When the user is not in a party room, the party is entered directly with
                        // no dialog.
                        RoomEnterRouter.getInstance()
                                .setData(RoomEnterData.create(id, albumId, source, nickName))
                                .setEntrance(2295)
                                .setSource(Source.FX_IM_MSG_CENTER_ENTER)
                                .setPartyMode(true)
                                .enter(mActivity);
                    }
                } else if (liveStatus > 0 && albumRoomId > 0) {
                    // On page type 1 the event's second parameter is "2", otherwise "1". The last
                    // parameter is "2" here and "1" in the profile branch.
                    if (getPageType() == 1) {
                        StatisticsReporter.onEvent(getContext(), "fx_message_profile_photo_all_click", "1", "2", "2");
                    } else {
                        StatisticsReporter.onEvent(getContext(), "fx_message_profile_photo_all_click", "1", "1", "2");
                    }

                    RoomEnterRouter.getInstance()
                            .setData(RoomEnterData.create(id, albumRoomId, "", nickName))
                            .setEntrance(2295)
                            .setSource(Source.FX_IM_MSG_CENTER_ENTER)
                            .enter(mActivity);
                } else {
                    // The page source is recorded before the profile opens.
                    PageSourceRecorder.record(getPageSource());
                    Navigator.startUserProfile(getContext(), id,2, 0);

                    if (getPageType() == 1) {
                        StatisticsReporter.onEvent(getContext(), "fx_message_profile_photo_all_click", "1", "2", "1");
                    } else {
                        StatisticsReporter.onEvent(getContext(), "fx_message_profile_photo_all_click", "1", "1", "1");
                    }

            }
        }
    }

    /*********************
     * item long click
     */
    class EntityLongClickListener implements ChatMsgAdapter.OnItemLongClickListener {

        /**
         * Returns false for out-of-range positions or null entries, so the long press is not
         * consumed. Otherwise it calls onEntityLongClick and returns true, even for entry types
         * that get no menu.
         */
        @Override
        public boolean onItemLongClick(View view, int position) {
            if (position < 0 || position >= adapter.getItemCount()) {
                return false;
            }
            ChatMsgEntity entity = adapter.getItem(position);
            if (entity == null) {
                return false;
            }

            onEntityLongClick(entity);

            if (entity.getEntityType() == 1) {
                // Type-1 entries are cast to MsgCenterEntity here, and a live-room anchor gets no
                // menu.
                if (!((MsgCenterEntity) entity).isLiveRoomAnchor)
                    showEntityMenu(entity);
            } else if(entity.getEntityType() == 2 || entity.getEntityType() == 8 || entity.getEntityType() == 10 || entity.getEntityType() == 12 || entity.getEntityType() == 13){
                showEntityMenu(entity);
            } else if (entity.getEntityType() == 9){
                showEntityMenu(entity);
            }

            return true;
        }

        /**
         * Builds a two-action dialog. Pin closes it and posts a MsgCenterBadgeEvent with action 1;
         * delete closes it and asks for confirmation. The list data is not changed here; the
         * request goes out through the event bus with the entity's type and tag.
         */
        private void showEntityMenu(final ChatMsgEntity entity) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_center_item_menu, null, false);
            TextView txtSetTop = (TextView) view.findViewById(R.id.msg_center_set_top);
            TextView txtDelete = (TextView) view.findViewById(R.id.msg_center_delete);

            final Dialog dialog = DialogUtils.createDialog(getContext(), view, 0, 0, null);
            txtSetTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EventBus2.getDefault()
                            .post(new MsgCenterBadgeEvent(1, entity.getEntityType(), entity.getTag()));
                }
            });

            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    confirmDelete(entity);
                }
            });

            dialog.show();
        }

        /**
         * 展示删除信息的弹框
         */
        private void confirmDelete(final ChatMsgEntity entity) {
            // On confirm, posts a MsgCenterBadgeEvent with action 0 and the entity's type and tag.
            // Either button dismisses the dialog only while the activity exists and is not
            // finishing.
            String message = getResources().getString(R.string.msg_center_delete_message);
            DialogUtils.showConfirmDialog(getActivity(), null, message, getResources().getString(R.string.msg_center_confirm),
                    getResources().getString(R.string.msg_center_cancel), true, AppConfig.useHostStyle(),
                    new DialogUtils.DialogListener() {
                        public void onConfirm(DialogInterface dialog) {
                            if (!(getActivity() == null || getActivity().isFinishing())) {
                                dialog.dismiss();
                            }
                            // The statistics event needs a non-null activity, but the delete event
                            // is posted either way.
                            if (getActivity()!=null)
                            StatisticsReporter.onEvent(getActivity(),"fx_message_delete_click");
                            EventBus2.getDefault()
                                    .post(new MsgCenterBadgeEvent(0, entity.getEntityType(), entity.getTag()));
                        }

                        public void onCancel(DialogInterface dialog) {
                            if (!(getActivity() == null || getActivity().isFinishing())) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    public abstract void onEntityLongClick(ChatMsgEntity entity);

    public abstract void onLogout();

    @Override
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }

        // Login events with what 257 call onLogin and 260 call onLogout; every other value is
        // ignored.
        switch (event.what) {
            case 257:
                onLogin();
                break;
            case 260:
                onLogout();
                break;
        }
    }

    public abstract void onLogin();

    public void onEventMainThread(OfficialChannelEvent event) {
        // Reloads only while in a live room that has a current official channel, and never on page
        // type 1.
        boolean checkInRoom = LiveRoomManager.isInLiveRoom() && OfficialChannelManager.getCurrentChannel() != null && getPageType() != 1;
        if (checkInRoom) {
            presenter.loadData();
        }
    }

    public abstract MsgListContract.Presenter createPresenter();

    @Override
    public void onResumeState() {
        super.onResumeState();
        resumed = true;
    }

    @Override
    public void onPauseState() {
        super.onPauseState();
        resumed = false;
    }
}
