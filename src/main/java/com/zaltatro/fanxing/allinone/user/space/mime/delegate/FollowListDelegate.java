/*
 * Shows a logged-in user's followed anchors as a horizontal strip under a header and reports which
 * anchors are shown and tapped. attachView wires the views, loadFollowList fetches one page of 8,
 * and the result fills the shared anchors list that the adapter, the impression report and the
 * click handlers all read. updateVisibility(false) clears that list and hides the header, while
 * setUserVisible and scroll-idle events decide when impressions are reported. Tapping an anchor
 * opens either a live room, seeded with the loaded list so the room can page on, or the user's
 * space.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.delegate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.base.BaseGlobal;
import com.zaltatro.fanxing.allinone.common.statistics.EventReporter;
import com.zaltatro.fanxing.allinone.common.widget.common.CommonLinearLayoutManager;
import com.zaltatro.fanxing.allinone.network.callback.RequestCallback;
import com.zaltatro.fanxing.allinone.user.follow.MyFollowerActivity;
import com.zaltatro.fanxing.allinone.user.space.mime.adapter.FollowAnchorAdapter;
import com.zaltatro.fanxing.allinone.user.space.mime.entity.FollowInfoList;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.FollowListRequest;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.LiveRoomListConverter;
import com.zaltatro.fanxing.base.entity.LoginUserInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing2.FanxingResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FollowListDelegate extends BaseDelegate implements View.OnClickListener {
	private RecyclerView followList;
	private FollowAnchorAdapter adapter;
	private CommonLinearLayoutManager layoutManager;

	private View showAllButton;
	private boolean loading = false;
	private boolean hasNextPage = false;
	private boolean visibleToUser = false;
	private View headerView;
	private TextView titleText;
	/**
	 * Shared with the adapter by reference, so every change here must be followed by
	 * notifyDataSetChanged for the strip to match.
	 */
	List<CategoryAnchorInfo> anchors = new ArrayList<CategoryAnchorInfo>();

    public FollowListDelegate(Activity activity)
    {
        super(activity);
    }
    
    @Override
    public void attachView(View view)
    {
        super.attachView(view);
        if (view != null) {
            initViews(view);
        }
    }

	/**
	 * Needs the layout that holds the header, title, list and show-all views, since they are
	 * looked up without null checks.
	 */
	private void initViews(View view) {
		headerView = view.findViewById(FanxingResourceIds.id.me_follow_header);
		showAllButton = view.findViewById(FanxingResourceIds.id.me_follow_show_all);
		titleText = (TextView) view.findViewById(FanxingResourceIds.id.me_follow_title);
		followList = (RecyclerView) view.findViewById(FanxingResourceIds.id.me_follow_list);
		layoutManager = new CommonLinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false);
		layoutManager.setRecyclerViewId("MainMeFollowDelegate");
		followList.setLayoutManager(layoutManager);
		adapter = new FollowAnchorAdapter(anchors, this);
		followList.setAdapter(adapter);
		// Impressions are only reported once scrolling stops, not for every frame of a fling.
		followList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					reportVisibleAnchors();
				}
			}
		});
		showAllButton.setOnClickListener(this);
	}

	/**
	 * 汇报展现的关注房间
	 */
	private void reportVisibleAnchors() {
		// Nothing is reported while the host is not marked visible by setUserVisible, or before
		// initViews has run.
		if (!visibleToUser || layoutManager == null || adapter == null) {
			return;
		}
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();

		// A last visible position of 8 is lowered to 7, so the loop stops at index 7. For example,
		// first 2 and last 8 report anchors 2 to 7. If the range still reaches past the list,
		// nothing at all is reported.
		int lastIndex = last == 8 ? last - 1
				: last;
		if (first < 0 || lastIndex < 0 || lastIndex >= anchors.size())
			return;
		for (int i = first; i <= lastIndex; i++) {
			CategoryAnchorInfo info = anchors.get(i);
			// The last value is "2" for an offline anchor and "1" otherwise.
			EventReporter.onEvent(getActivity(),
					"fx_homepage_anchor_show",
					String.valueOf(info.kugouId),
					info.isOffLine() ? "2" : "1");
		}
	}

	public void updateVisibility(boolean visible) {
		if (headerView == null || adapter == null) {
			return;
		}
		// Showing needs a login and only acts when the header is not yet visible, so the
		// list-shown event is sent once per hide/show cycle.
		if (visible) {
			if (GlobalUser.isLogin() && headerView.getVisibility() != View.VISIBLE) {
				headerView.setVisibility(View.VISIBLE);
				if (visibleToUser && anchors != null && anchors.size() > 0) {
					EventReporter.onEvent(getActivity(), "fx_homepage_followlist_show");
				}
			}
		} else {
			// Hiding also empties the data and sets the adapter's total count to 0.
			anchors.clear();
			adapter.setTotalCount(0);
			adapter.notifyDataSetChanged();
			headerView.setVisibility(View.GONE);
		}
	}

	public void loadFollowList(LoginUserInfo info) {
		// The loading flag drops repeat calls while a request is in flight.
		if (info == null || loading) {
			return;
		}
		loading = true;
		// Always asks for page 1 with 8 items, so the strip holds at most one page.
		new FollowListRequest(mActivity, false)
				.requestFollowList(info.getKugouId(), 1, 8, new RequestCallback<FollowInfoList>() {

					@Override
					public void onSuccess(FollowInfoList result) {
						loading = false;
						if (isHostInvalid()) {
							return;
						}
						if (result == null || result.list == null) {
							// A missing body or list is handled as a failure with code -1.
							onFail(-1, null);
							return;
						}
						anchors.clear();
						anchors.addAll(result.list);
						// An empty result hides the header and clears the list, and a non-empty
						// one shows it.
						updateVisibility(!result.list.isEmpty());
						titleText.setText(String.format(getHostContext()
								.getString(FanxingResourceIds.string.me_follow_title_format), result.totalLiveCount, result.total));
						// A full page means more may follow. For example, 8 results give true and
						// 5 give false. openLiveRoom passes this on.
						hasNextPage = result.list.size() >= 8;
						if (adapter != null) {
							adapter.setTotalCount(result.total);
							adapter.notifyDataSetChanged();
						}
						if (result.list.isEmpty()) {
							hideViews(followList);
						} else {
							showViews(followList);
						}
					}

					@Override
					public void onNetworkError() {
						if (isHostInvalid()) {
							return;
						}
						loading = false;
						// After an error, the strip is only hidden when nothing was loaded before,
						// so earlier data stays on screen.
						if (anchors != null
								&& anchors.size() == 0) {
							updateVisibility(false);
						}
					}

					@Override
					public void onFail(Integer error, String errorMessage) {
						if (isHostInvalid()) {
							return;
						}
						loading = false;
						if (anchors != null
								&& anchors.size() == 0) {
							updateVisibility(false);
						}
					}
				});

	}

	/**
	 * Null entries and a null array are skipped.
	 */
	public void showViews(View... views) {
		if (views == null) {
			return;
		}
		for (View v : views) {
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideViews(View... views) {
		if (views == null) {
			return;
		}
		for (View v : views) {
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == FanxingResourceIds.id.me_follow_show_all) {
			openMyFollowerPage();
			EventReporter.onEvent(getActivity(), "fx_homepage_anchor_all");
		} 

		else if (vId == FanxingResourceIds.id.me_follow_anchor_item) {
			// The adapter sets the tag to the item's position, and a position past the loaded
			// anchors opens the full follow list.
			int position = (Integer) v.getTag();
			if (position < anchors.size()) {
				onAnchorClick(anchors.get(position), anchors);
			} else {
				openMyFollowerPage();
				EventReporter.onEvent(getActivity(), "fx_homepage_anchor_all");
			}
		} 
	}

	protected void openMyFollowerPage() {
		// Without a login it opens the login screen instead of the follow list.
		if (!GlobalUser.isLogin()) {
			Intent login = new Intent(mActivity, KgUserLoginAndRegActivity.class);
			getHostContext().startActivity(login);
		} else {
			Intent intent = new Intent(getActivity(), MyFollowerActivity.class);
			intent.putExtra("EXTRA_TYPE", "follow");
			intent.putExtra("EXTRA_FROM_ACTIVITY", true);
			intent.putExtra("EXTRA_ENTER_ROOM_EVENT_ID",
					"fx_click_myconcern_artisttab_room");
			getHostContext().startActivity(intent);
		}
	}

	public void onAnchorClick(CategoryAnchorInfo info, List<CategoryAnchorInfo> anchors) {
		if (info == null) {
			return;
		}
		// Goes into a room when the anchor is live on PC, is offline but has a room id above 0, or
		// is a channel room. Any other anchor opens the user space.
		if (info.isLivingPc()
				|| (info.isOffLine() && info.getRoomId() > 0)
				|| info.isChannelRoom()) {
			openLiveRoom(info, anchors);
			EventReporter.onEvent(mActivity, "fx_homepage_anchor_click",
					String.valueOf(info.kugouId), info.isOffLine() ? "2" : "1");
		} else {
			BaseGlobal.openUserSpace(mActivity, info.getUserId());
		}
	}

	/**
	 * Builds a room list from all loaded anchors around the tapped room, using page 1, size 8 and
	 * hasNextPage to match loadFollowList, so the room can fetch more through a FollowListRequest.
	 */
	private void openLiveRoom(CategoryAnchorInfo info, List<CategoryAnchorInfo> anchors) {
		MobileLiveRoomListEntity liveRoom = new MobileLiveRoomListEntity();
		liveRoom.setRequestProtocol(new FollowListRequest(BaseGlobal.getContext()));
		liveRoom.setLiveRoomLists(LiveRoomListConverter.convert(anchors, true, info.getRoomId()));
		liveRoom.setCurrentPositionRoom(info.getRoomId());
		liveRoom.setCurrentPage(1);
		liveRoom.setPageSize(8);
		liveRoom.setHasNextPage(hasNextPage);
		com.zaltatro.fanxing.liveroom.LiveRoomEntrance.create().setRoomList(liveRoom)
				.setSource(Source.FX_APP_ME_OUTSIDE_FOLLOW)
				.setChannelRoom(info.isChannelRoom()).setEntryCode(2103).enter(mActivity);
	}

	public void setUserVisible(boolean visibleToUser) {
		this.visibleToUser = visibleToUser;
		// Reports the list-shown event when the host becomes visible while the header is shown and
		// holds anchors.
		if (!isHostInvalid() && this.visibleToUser
				&& headerView.getVisibility() == View.VISIBLE
				&& anchors != null && anchors.size() > 0) {
			EventReporter.onEvent(getActivity(), "fx_homepage_followlist_show");
		}
	}
}
