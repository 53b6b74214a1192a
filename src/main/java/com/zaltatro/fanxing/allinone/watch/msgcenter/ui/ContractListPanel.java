/*
 * Shows the message center's list of followed users or fans, with listType 0 for follows and any
 * other value for fans. getView inflates the layout on its first call and connects a PagedLoader
 * subclass to a RecyclerView; refresh reloads the list, and scrolling to the end loads the next
 * page. Each page is added to the shared entities list, which a refresh clears first, and the
 * adapter is given the whole list again. Item taps go to the caller's listener, while avatar taps
 * open the contact's party room or profile.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.base.UserProfileLauncher;
import com.zaltatro.fanxing.allinone.common.helper.MsgCenterHelper;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.paging.PagedLoader;
import com.zaltatro.fanxing.allinone.network.callback.ApiCallback;
import com.zaltatro.fanxing.allinone.watch.liveroominone.config.LiveRoomConfig;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.LiveRoomIntentFactory;
import com.zaltatro.fanxing.allinone.watch.msgcenter.MsgCenterProvider;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ContractAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ContractEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ContractListEntity;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.router.RoomStarter;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.ArrayList;
import java.util.List;

public class ContractListPanel implements ContractAdapter.OnContractClickListener {

    /**
     * Set to null by release, after which isActivityInvalid returns true and clicks are ignored.
     */
    private Activity activity;
    /**
     * Holds every loaded page; the adapter receives this same list after each load.
     */
    private List<ContractEntity> entities = new ArrayList<>();
    private RecyclerView recyclerView;
    private ContractAdapter adapter;
    /**
     * 0 selects the follow list and any other value the fans list, which decides the empty text,
     * the statistics values and the API call.
     */
    private int listType;
    private OnEntityClickListener listener;
    private ContractPager pager;
    private View rootView;
    /**
     * Decides which empty-view margin gets the top offset and whether statistics report 1 or 2.
     */
    private boolean isFollowSource;

    public ContractListPanel(Activity activity, int type, OnEntityClickListener listener, boolean isFollowSource) {
        this.activity = activity;
        this.listType = type;
        this.listener = listener;
        this.isFollowSource = isFollowSource;
    }

    public void onPause() {

    }

    public void release() {
        activity = null;
        if (pager != null) {
            pager.release();
        }
    }

    /**
     * Must run before refresh has any effect, because reloadPager does nothing while pager is
     * null; getView calls it on demand.
     */
    public void createView() {
        rootView = LayoutInflater.from(activity).inflate(LayoutResources.msg_center_contract_list, null);
        pager = new ContractPager(activity);
        pager.setContentView(rootView);
        pager.setAutoLoad(false);
        // The offset goes on the top for a non-follow source and on the bottom for a follow
        // source, and the other margin is 0.
        pager.getEmptyView().setTopMargin(isFollowSource ? 0 : MsgCenterDelegate.getInstance().getTopOffset());
        pager.getEmptyView().setBottomMargin(!isFollowSource ? MsgCenterDelegate.getInstance().getTopOffset() : 0);
        String emptyText = listType == 0 ? "暂无关注" : "暂无粉丝";
        pager.getEmptyView().setText(emptyText);

        // The pager's content view is cast to the RecyclerView from the inflated layout, so the
        // layout must provide one.
        recyclerView = (RecyclerView) pager.getContentView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContractAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With no data loaded, scrolling neither pages nor changes the badges.
                if (entities.isEmpty()) {
                    return;
                }
                // With 20 items, the next page is requested once position 19 is the last visible
                // item and the pager can load more; a list of one item never pages.
                int totalCount = layoutManager.getItemCount();
                int lastVisItem = layoutManager.findLastVisibleItemPosition();
                // 滑到最后一项时加载下一页
                if (totalCount > 1 && pager.canLoadMore() && lastVisItem >= totalCount - 1) {
                    pager.loadMore(true);
                }

                // Badges show while the list is dragged or settling and hide once it stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adapter.setShowBadge(false);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        adapter.setShowBadge(true);
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(ContractEntity entity) {
        if (isActivityInvalid()) {
            return;
        }
        // A null entity or listener does nothing; otherwise the click is reported as follow_msg or
        // fans_msg with the source value 1 or 2, and handling is left to the listener.
        if (entity != null && listener != null) {
            StatisticsReporter.report(activity, "fx_message_msg_click", listType == 0 ? "follow_msg" : "fans_msg", String.valueOf(isFollowSource ? 1 : 2));
            listener.onEntityClick(entity);
        }
    }

    @Override
    public void onAvatarClick(ContractEntity entity) {
        if (isActivityInvalid()) {
            return;
        }
        if (entity != null) {
            if (listType == 0) {
                StatisticsReporter.report(activity, "fx_message_profile_photo_all_click", "2", isFollowSource ? "1" : "2", "1");
            } else {
                StatisticsReporter.report(activity, "fx_message_profile_photo_all_click", "3", isFollowSource ? "1" : "2", "1");
            }

            MsgCenterHelper.setProfileClicked(true);
            // A contact with both a party room id and a party status above 0 opens that room,
            // passing 7 for follows and 8 for fans; otherwise the contact's profile opens.
            if (entity.partyRoomId > 0 && entity.partyStatus > 0) {
                RoomStarter.getInstance().withIntent(
                        LiveRoomIntentFactory.createIntent(entity.kugouId, entity.partyRoomId, listType == 0 ? 7 : 8, entity.nickName)
                ).withRequestCode(2295).withSource(Source.FX_IM_MSG_CENTER_ENTER).setNewTask(true).start(activity);
            } else {
                UserProfileLauncher.openProfile(activity, entity.kugouId, 2, 0);
            }
        }
    }

    public interface OnEntityClickListener {
        void onEntityClick(ContractEntity entity);
    }

    public boolean isActivityInvalid() {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17, so the version check guards it and older devices
        // rely on the null and finishing checks.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return true;
        }

        return false;
    }

    public void refresh() {
        reloadPager();
    }

    private void reloadPager() {
        if (pager != null) {
            pager.refresh(true);
        }
    }

    /**
     * Loads each page through ChatApi and writes the results into the panel's fields: success adds
     * to entities, failure goes to failPage, and onFinish calls finishLoading.
     */
    private class ContractPager extends PagedLoader {
        public ContractPager(Activity activity) {
            super(activity, 20, 1);
        }

        @Override
        protected void loadPage(final PageInfo pageInfo) {
            ApiCallback callback = new ApiCallback<ContractListEntity>() {
                @Override
                public void onSuccess(ContractListEntity result) {
                    if (isHostInvalid()) {
                        return;
                    }

                    if (result != null && result.ffList != null) {
                        // A refresh clears the list before adding, so the first page replaces what
                        // was shown and later pages extend it.
                        if (pageInfo.isRefresh()) {
                            entities.clear();
                        }
                        List<ContractEntity> list = result.ffList;
                        if (!list.isEmpty()) {
                            entities.addAll(list);
                        }
                        adapter.setData(entities);
                        // finishPage receives the count of this page only, not the running total.
                        finishPage(list.size(), false, getLastUpdateTime());
                    } else {
                        // A missing body or missing list is treated as a failure with code 200001.
                        onFail(200001, "数据异常");
                    }
                }

                @Override
                public void onFail(Integer code, String message) {
                    if (isHostInvalid()) {
                        return;
                    }

                    failPage(false, code, message);
                }

                @Override
                public void onFinish() {
                    finishLoading();
                }
            };
            if (listType == 0) {
                // Live mode or an enabled MsgCenterProvider selects the page variants of the
                // follow and fans calls, and otherwise the plain calls are used; each call gets
                // the same page, page size and callback.
                if (LiveRoomConfig.isLiveMode() || MsgCenterProvider.getInstance().isEnabled()) {
                    ChatApi.fetchFollowListPage(getActivityClass(), pageInfo.getPage(), pageInfo.getPageSize(), callback);
                } else {
                    ChatApi.fetchFollowList(getActivityClass(), pageInfo.getPage(), pageInfo.getPageSize(), callback);
                }
            } else {
                if (LiveRoomConfig.isLiveMode() || MsgCenterProvider.getInstance().isEnabled()) {
                    ChatApi.fetchFansListPage(getActivityClass(), pageInfo.getPage(), pageInfo.getPageSize(), callback);
                } else {
                    ChatApi.fetchFansList(getActivityClass(), pageInfo.getPage(), pageInfo.getPageSize(), callback);
                }
            }
        }

        private Class getActivityClass() {
            // Returns null once release has cleared the activity.
            return activity == null ? null : activity.getClass();
        }

        @Override
        protected boolean isAdapterBusy() {
            return adapter != null && adapter.isEditing();
        }
    }


    public View getView() {
        // The first call creates the view and the pager; later calls return the same root view.
        if (rootView == null) {
            createView();
        }
        return rootView;
    }
}
