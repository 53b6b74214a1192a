/*
 * Lists the rooms of the anchors the signed-in user follows, loading 80 at a time and adding the
 * next page when the last row becomes visible. The rooms list is shared with FollowRoomAdapter,
 * and the adapter, the empty text and the row count sent to callback all take it as their source.
 * The first load runs from onViewCreated, or from onShown when the lazyLoad argument is set, and a
 * successful load of page 1 replaces the list. Tapping a row's button opens a confirm dialog; on
 * OK the matching room is unfollowed by its user id and removed from the list.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.user.follow.adapter.FollowAdapterCallback;
import com.zaltatro.fanxing.allinone.user.follow.adapter.FollowRoomAdapter;
import com.zaltatro.fanxing.allinone.watch.follow.FollowHelper;
import com.zaltatro.fanxing.base.BaseFragment;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;
import com.zaltatro.fanxing.pro.imp.RoomAboutMeProtocol;
import com.zaltatro.fanxing.pro.imp.SRoomAboutMeList;
import com.zaltatro.fanxing.pro.imp.classify.Room;
import com.zaltatro.fanxing.pro.imp.classify.RoomInfo;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "主播": the anchors I follow (FollowRoomAdapter), 80 a page, the next page when the last row
 * shows; a row's button asks and unfollows. With the argument lazyLoad it loads when first shown.
 */
public class MyStarsFragment extends BaseFragment implements FollowClickListener {
    private static final int PAGE_SIZE = 80;
    private ListView listView;
    private TextView emptyText;
    private FollowRoomAdapter adapter;
    private final List<Room> rooms = new ArrayList<>();
    private BaseFragment hostFragment;
    private FollowAdapterCallback callback;
    /**
     * The mode is kept separately from the adapter, so a mode set before onViewCreated is applied
     * when the adapter is created.
     */
    private EditMode editMode = EditMode.COMPLETE;
    private String extraType;
    private int enterFrom;
    /**
     * This is the last page loaded. A value of 0 means nothing has loaded yet, which onShown uses
     * to decide on the first load.
     */
    private int page;
    private boolean hasMore = true;
    private boolean loading;

    public void setHostFragment(BaseFragment fragment) {
        this.hostFragment = fragment;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setCallback(FollowAdapterCallback callback) {
        this.callback = callback;
    }

    public void setEnterFrom(int enterFrom) {
        this.enterFrom = enterFrom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_stars_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.stars_list);
        emptyText = (TextView) view.findViewById(R.id.stars_empty);
        adapter = new FollowRoomAdapter(this, rooms, this);
        // The mode is converted by constant name, so EditMode and ListEditState must keep the same
        // names (COMPLETE, EDIT). A name missing from ListEditState makes valueOf throw
        // IllegalArgumentException.
        adapter.setEditState(ListEditState.valueOf(editMode.name()));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Unlike load itself, this path checks hasMore and loading. Repeated scroll
                // callbacks while the last row shows therefore start at most one request.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
                    load(page + 1);
                }
            }
        });
        Bundle args = getArguments();
        // With no arguments, or with lazyLoad false or absent, the first page loads now. Otherwise
        // onShown starts it.
        if (args == null || !args.getBoolean("lazyLoad")) {
            load(1);
        }
    }

    /** The tab came into view: its first load, unless it has loaded. */
    public void onShown() {
        // adapter is null before onViewCreated, so a call that early does nothing. Page 0 with no
        // request pending means no page has loaded yet.
        if (adapter != null && page == 0 && !loading) {
            load(1);
        }
    }

    public void setEditMode(EditMode mode) {
        editMode = mode;
        if (adapter != null) {
            adapter.setEditState(ListEditState.valueOf(mode.name()));
        }
    }

    /** Leaves edit mode; the host hears of it unless it asked (silent). */
    public void quitEditMode(boolean silent) {
        setEditMode(EditMode.COMPLETE);
        if (!silent && callback != null) {
            callback.onEditModeChanged(EditMode.COMPLETE);
        }
    }

    private void load(final int target) {
        // load sets the flag but does not test it. onScroll and onShown test it before calling.
        loading = true;
        new RoomAboutMeProtocol(getActivity()).request(target, PAGE_SIZE, new ResponseCallback<SRoomAboutMeList>() {
            @Override
            public void onSuccess(SRoomAboutMeList data) {
                loading = false;
                if (isHostInvalid()) {
                    return;
                }
                // Page 1 is a fresh start. Clearing here, only after a reply, keeps the old rows
                // on screen while the request runs.
                if (target == 1) {
                    rooms.clear();
                }
                page = target;
                // The server's hasNextPage flag decides paging, and only the value 1 means another
                // page.
                hasMore = data != null && data.hasNextPage == 1;
                if (data != null && data.getRoomInfoList() != null) {
                    for (RoomInfo info : data.getRoomInfoList()) {
                        rooms.add(toRoom(info));
                    }
                }
                adapter.setData(rooms);
                adapter.updateRooms(rooms);
                emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
                if (callback != null) {
                    // The host receives the total number of rows now held, not the page size.
                    // After pages of 80 and 30 it gets 110.
                    callback.onPositionSelected(rooms.size());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                loading = false;
                if (!isHostInvalid()) {
                    ToastUtil.show(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Copies a RoomInfo into the Room type the adapter shows. hasSubscribe is derived as true only
     * when isSubscribe is 1.
     */
    private static Room toRoom(RoomInfo info) {
        Room room = new Room();
        room.status = info.status;
        room.userid = info.userId;
        room.kugouId = info.kugouId;
        room.roomId = info.roomId;
        room.imgPath = info.userLogo;
        room.nickName = info.nickName;
        room.starLevel = info.starLevel;
        room.richLevel = info.richLevel;
        room.isOfficialSinger = info.isOfficialSinger;
        room.singerExt = info.singerExt;
        room.lastOnlineTime = info.lastOnlineTime;
        room.isSubscribe = info.isSubscribe;
        room.hasSubscribe = info.isSubscribe == 1;
        return room;
    }

    /** The row's button gives the anchor's kugou id. */
    @Override
    public void onCancelFollow(final long kugouId, final String nickName, long roomId) {
        DialogHelper.showConfirmDialog(getActivity(), "确定对ta取消关注吗", "确定", "取消", new DialogHelper.OnDialogClickListener() {
            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                unfollow(kugouId, nickName);
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void unfollow(long kugouId, final String nickName) {
        Room found = null;
        for (Room room : rooms) {
            // This matches on kugouId, the id the row's button passes. If several rooms match, the
            // last one is used.
            if (room.kugouId == kugouId) {
                found = room;
            }
        }
        // If the id is no longer in the list, no request is sent.
        if (found == null) {
            return;
        }
        final Room target = found;
        FollowHelper followHelper = new FollowHelper(getActivity());
        followHelper.setSource("4");
        // The unfollow request uses the room's userid, not the kugouId the row passed.
        followHelper.unfollow(GlobalUser.getUserId(), target.userid, 0, new FollowHelper.Callback() {
            @Override
            public void onSuccess() {
                if (!isHostInvalid()) {
                    // The list, adapter and empty text are updated together, as after a load, so
                    // all three agree.
                    rooms.remove(target);
                    adapter.setData(rooms);
                    adapter.updateRooms(rooms);
                    emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
                    ToastUtil.show(getActivity(), getString(R.string.unfollow_success) + nickName);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg, StreamError errorResponse) {
                if (!isHostInvalid()) {
                    ToastUtil.show(getActivity(), "取消关注失败！");
                }
            }
        });
    }
}
