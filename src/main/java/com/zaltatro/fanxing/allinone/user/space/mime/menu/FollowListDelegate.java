/*
 * Drives the followed-anchors panel. attachView builds a horizontal list backed by a FollowAdapter
 * that shares the followers list. loadFollowers fetches the first page of 8, refills that list and
 * shows or hides the panel. Taps either enter a room, open a user page, or open the full follow
 * screen, with login first when signed out. Exposure statistics are sent only while
 * onVisibilityChanged has marked the page visible. loadFollowers needs attachView to have run
 * first, because its success path writes to countText and recyclerView.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.common.base.AppController;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.widget.common.TaggedLinearLayoutManager;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.user.follow.MyFollowerActivity;
import com.zaltatro.fanxing.allinone.user.space.mime.adapter.FollowAdapter;
import com.zaltatro.fanxing.allinone.user.space.mime.entity.FollowInfoList;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.FollowListRequest;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.LiveRoomListHelper;
import com.zaltatro.fanxing.base.entity.LoginUserInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.enterroom.RoomEnterHelper;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

public class FollowListDelegate extends BaseDelegate implements View.OnClickListener {

    private TextView countText;
    private RecyclerView recyclerView;
    private FollowAdapter adapter;
    private View panel;
    /**
     * Set when a request starts and cleared in each callback; while true, further loadFollowers
     * calls do nothing.
     */
    private boolean isLoading = false;
    /**
     * True when the first page came back full (8 or more), passed on when entering a room.
     */
    private boolean hasNextPage = false;
    private View allEntry;
    private TaggedLinearLayoutManager layoutManager;
    /**
     * Set only through onVisibilityChanged; gates every exposure statistic.
     */
    private boolean isUserVisible = false;

    /**
     * Shared with the adapter, so it is only cleared and refilled in place; a new list would not
     * be seen by the adapter.
     */
    List<CategoryAnchorInfo> followers = new ArrayList<>();

    public FollowListDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // With no view, nothing is built, and the later methods return early on null panel or
        // adapter.
        if (view == null) {
            return;
        }
        initViews(view);
    }

    private void initViews(View view) {
        this.panel = view.findViewById(R.id.follow_panel);
        this.allEntry = view.findViewById(R.id.follow_all_entry);
        this.countText = (TextView)view.findViewById(R.id.follow_count_text);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.follow_anchor_list);
        this.layoutManager = new TaggedLinearLayoutManager(getContext(), 0, false);
        this.layoutManager.setRecyclerViewId("MainMeFollowDelegate");
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new FollowAdapter(this.followers, this);
        this.recyclerView.setAdapter(this.adapter);
        // Reporting waits until scrolling settles to idle, so each settled position reports its
        // visible anchors once.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    FollowListDelegate.this.reportVisibleAnchors();
                }
            }
        });
        this.allEntry.setOnClickListener(this);
    }

    /**
     * Position 8 is the adapter's extra "more" cell after a full page, so it is dropped; visible
     * 5..8 reports anchors 5..7. If the last visible position is still past the list, nothing is
     * reported for that scroll.
     */
    private void reportVisibleAnchors() {
        if (!this.isUserVisible) {
            return;
        }
        if (this.layoutManager == null || this.adapter == null) {
            return;
        }
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition == 8) {
            lastVisibleItemPosition--;
        }
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0 || lastVisibleItemPosition >= this.followers.size()) {
            return;
        }
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            CategoryAnchorInfo anchorInfo = this.followers.get(i);
            // The second parameter is "2" for offline anchors and "1" otherwise.
            StatisticsReporter.onEventWithParams(getActivity(), "fx_homepage_anchor_show", String.valueOf(anchorInfo.kugouId), anchorInfo.isOffLine() ? "2" : "1");
        }
    }

    public void showPanel(boolean shouldVisible) {
        if (this.panel == null) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        // Showing requires a login and a currently hidden panel; hiding also empties the shared
        // list and the total, so the adapter's count drops to 0.
        if (shouldVisible) {
            // 未登录不显示
            if (!GlobalUser.isLogin()) {
                return;
            }
            // 避免重复打开
            if (this.panel.getVisibility() == View.VISIBLE) {
                return;
            }
            this.panel.setVisibility(View.VISIBLE);

            // The show event fires only when the page is visible to the user and there are
            // followers to show.
            if (this.isUserVisible) {
                List<CategoryAnchorInfo> followers = this.followers;
                if (followers != null && followers.size() > 0) {
                    StatisticsReporter.onEvent(getActivity(), "fx_homepage_followlist_show");
                }
            }
        } else {
            this.followers.clear();
            this.adapter.setTotalCount(0);
            this.adapter.notifyDataSetChanged();
            this.panel.setVisibility(View.GONE);
        }
    }

    /**
     * A null user or a request already in flight returns at once.
     */
    public void loadFollowers(LoginUserInfo userInfo) {
        if(userInfo == null) {
            return;
        }

        if (this.isLoading) {
            return;
        }

        this.isLoading = true;
        FollowListRequest request = new FollowListRequest(this.mActivity, false);
        // Page 1 with size 8, matching the adapter's visibleLimit and the "more" position used in
        // reportVisibleAnchors.
        request.requestFollowList(userInfo.getKugouId(), 1, 8, new ResponseCallback<FollowInfoList>() {
            @Override
            public void onSuccess(FollowInfoList followInfoList) {
                // Cleared before the host check so a later call is not blocked.
                FollowListDelegate.this.isLoading = false;
                if (FollowListDelegate.this.isHostInvalid()) {
                    return;
                }
                // A missing body is handled like a failure, which hides the panel only if nothing
                // was loaded before.
                if (followInfoList == null || followInfoList.list == null) {
                    onFail(-1, null);
                    return;
                }

                FollowListDelegate.this.followers.clear();
                FollowListDelegate.this.followers.addAll(followInfoList.list);

                // Passing false for an empty page clears and hides; passing true does nothing if
                // the panel is already visible.
                FollowListDelegate.this.showPanel(!followInfoList.list.isEmpty());
                FollowListDelegate.this.countText.setText(String.format(FollowListDelegate.this.getContext().getString(R.string.follow_count_format), followInfoList.totalLiveCount, followInfoList.total));

                // Only a full page of 8 counts as having more.
                FollowListDelegate.this.hasNextPage = (followInfoList.list.size() >= 8);
                if (FollowListDelegate.this.adapter != null) {
                    // The total, not the page size, decides whether the extra "more" cell appears.
                    FollowListDelegate.this.adapter.setTotalCount(followInfoList.total);
                    FollowListDelegate.this.adapter.notifyDataSetChanged();
                }

                if (followInfoList.list.isEmpty()) {
                    FollowListDelegate.this.hideViews(FollowListDelegate.this.recyclerView);
                } else {
                    FollowListDelegate.this.showViews(FollowListDelegate.this.recyclerView);
                }

            }

            @Override
            public void onNetworkError() {
                if (FollowListDelegate.this.isHostInvalid()) {
                    return;
                }
                FollowListDelegate.this.isLoading = false;
                // Earlier results stay on screen after a failed refresh; the panel is hidden only
                // when the list is empty.
                if (followers != null && followers.size() == 0) {
                    FollowListDelegate.this.showPanel(false);
                }
            }

            @Override
            public void onFail(Integer code, String msg) {
                if (FollowListDelegate.this.isHostInvalid()) {
                    return;
                }
                FollowListDelegate.this.isLoading = false;
                if (followers != null && followers.size() == 0) {
                    FollowListDelegate.this.showPanel(false);
                }
            }
        });
    }

    /**
     * A null array or null entries are skipped.
     */
    public void showViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cell roots carry their adapter position as a tag; a position past the list is the "more"
        // cell and leads to the full follow screen like the "all" entry.
        int id = view.getId();
        if (id == R.id.follow_all_entry) {
            openFollowerList();
            StatisticsReporter.onEvent(this.getActivity(), "fx_homepage_anchor_all");
        } else if (id == R.id.follow_anchor_item_root) {
            int position = (Integer) view.getTag();
            if (position < this.followers.size()) {
                onAnchorClick(this.followers.get(position), this.followers);
            } else {
                openFollowerList();
                StatisticsReporter.onEvent(this.getActivity(), "fx_homepage_anchor_all");
            }
        }
    }

    /**
     * Signed-out users get the login screen instead; otherwise the follow list opens with its
     * type, origin flag and room-entry event id as extras.
     */
    protected void openFollowerList() {
        if (!GlobalUser.isLogin()) {
            this.getContext().startActivity(new Intent(mActivity, KgUserLoginAndRegActivity.class));
            return;
        }
        Intent i = new Intent(this.getActivity(), MyFollowerActivity.class);
        i.putExtra("EXTRA_TYPE", "follow");
        i.putExtra("EXTRA_FROM_ACTIVITY", true);
        i.putExtra("EXTRA_ENTER_ROOM_EVENT_ID", "fx_click_myconcern_artisttab_room");
        this.getContext().startActivity(i);
    }

    /**
     * Enters a room when the anchor is live on PC, is offline but has a room id, or is a channel
     * room, and only that path sends the click event; otherwise the anchor's user space opens.
     */
    public void onAnchorClick(CategoryAnchorInfo anchorInfo, List<CategoryAnchorInfo> anchorInfos) {
        if (anchorInfo == null) {
            return;
        }
        if (anchorInfo.isLivingPc() || (anchorInfo.isOffLine() && anchorInfo.getRoomId() > 0) || anchorInfo.isChannelRoom()) {
            enterRoom(anchorInfo, anchorInfos);
            StatisticsReporter.onEventWithParams(this.mActivity, "fx_homepage_anchor_click", String.valueOf(anchorInfo.kugouId), anchorInfo.isOffLine() ? "2" : "1");
        } else {
            AppController.openUserSpace(this.mActivity, anchorInfo.getUserId());
        }
    }

    private void enterRoom(CategoryAnchorInfo anchor, List<CategoryAnchorInfo> anchors) {
        // A party room enters with a single-room entry. Otherwise the entry carries the whole
        // followed list with the tapped room as current, plus page 1, size 8, hasNextPage and a
        // request object, so the room screen can page on.
        if (anchor.isPartyRoom()) {
            MobileLiveRoomListEntity entity = LiveRoomListHelper.createRoomListEntity(anchor.partyRoom.getRoomId(), "", 2, 0, 0, "");
            entity.setEntryType(28);
            RoomEnterHelper.obtain().setSource(Source.FX_APP_ME_FOLLOW).setEnterCode(2103).setPartyRoom(true).setRoomListEntity(entity).enter(this.getActivity());


        } else {
            MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity();
            entity.setRequestProtocol(new FollowListRequest(AppController.getAppContext()));
            entity.setLiveRoomLists(LiveRoomListHelper.toLiveRoomList(anchors, true, anchor.getRoomId()));
            entity.setCurrentPositionRoom(anchor.getRoomId());
            entity.setCurrentPage(1);
            entity.setPageSize(8);
            entity.setHasNextPage(this.hasNextPage);

            RoomEnterHelper.obtain().setRoomListEntity(entity).setSource(Source.FX_APP_ME_OUTSIDE_FOLLOW).setChannelRoom(anchor.isChannelRoom()).setEnterCode(2103).setSignType(anchor.getSignType()).enter(this.mActivity);
        }
    }

    /**
     * The flag is stored before the host check, so scroll reports use it even if this call returns
     * early.
     */
    public void onVisibilityChanged(boolean visible) {
       this.isUserVisible = visible;
        if(isHostInvalid()) {
            return;
        }
        // Sends the panel show event when the page becomes visible while the panel is already
        // shown with data.
        if (this.isUserVisible && this.panel.getVisibility() == View.VISIBLE) {
                List<CategoryAnchorInfo> followers = this.followers;
                if (followers != null && followers.size() > 0) {
                    StatisticsReporter.onEvent(getActivity(), "fx_homepage_followlist_show");
                }
        }
    }
}
