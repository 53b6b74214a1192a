/*
 * Loads the signed-in user's subscribed rooms page by page for a SubscribeMainView and toggles the
 * subscription on single rooms. Network callbacks check the destroyed flag, then hand results and
 * errors to a lazily created SubscribeMessageHandler as coded messages instead of calling the view
 * directly. handleRoomsLoaded and handleLoadError clear the loading flag that loadRooms sets and
 * pass the outcome to the view. setRooms merges each page into one shared list and recomputes
 * where the first live room and the first waiting room sit. subscribingIds holds one pending
 * toggle per room id.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.skinpro.state.SkinState;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;
import com.zaltatro.fanxing.pro.base.ErrorCodeUtils;
import com.zaltatro.fanxing.pro.imp.RoomAboutMeProtocol;
import com.zaltatro.fanxing.pro.imp.SRoomAboutMeList;
import com.zaltatro.fanxing.pro.imp.classify.Room;
import com.zaltatro.fanxing.pro.imp.classify.RoomInfo;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeProtocol;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeState;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStateProtocol;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStatUtils;
import com.zaltatro.fanxing.ums.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribePresenter implements SubscribeMainView.SubscribeListModel {
    private SubscribeMainView view;
    /**
     * Set only by destroy(); the async callbacks check it so late responses post nothing.
     */
    private boolean destroyed = false;
    /**
     * A copy-on-write list, so iterating it in setRooms works on a snapshot even if other code
     * changes it at the same time.
     */
    private CopyOnWriteArrayList<Room> rooms;
    /**
     * Last page applied by handleRoomsLoaded; it starts at 1, so the first load-more asks for page
     * 2.
     */
    private int page;
    /**
     * True from loadRooms until handleRoomsLoaded or handleLoadError, so overlapping loads are
     * dropped.
     */
    private boolean loading;
    private SubscribeMessageHandler handler;
    /**
     * Ids of rooms whose toggle request is still pending; every success, parse error and failure
     * path removes the id again.
     */
    private Set<Long> subscribingIds;
    /**
     * Written only by setHasMore.
     */
    private boolean hasMoreData;
    /**
     * Both indexes are -1 when no room in the list has a matching status.
     */
    int firstOnlineIndex;
    int firstWaitingIndex;

    public SubscribePresenter(SubscribeMainView view) {
        rooms = new CopyOnWriteArrayList<>();
        page = 1;
        loading = false;
        subscribingIds = new CopyOnWriteArraySet<>();
        firstOnlineIndex = -1;
        firstWaitingIndex = -1;
        this.view = view;
    }

    /**
     * Created on first use and then reused, so every callback posts to the same handler instance.
     */
    SubscribeMessageHandler getHandler() {
        if (handler == null) {
            handler = new SubscribeMessageHandler(this);
        }

        return handler;
    }

    public void loadRooms(final Context context, boolean loadMore) {
        if (!destroyed && view != null) {
            // For example, with page 3 a load-more targets page 4, while a refresh always targets
            // page 1.
            int targetPage = loadMore ? (page + 1) : 1;
            // A call made while a request is still pending returns here, before beginLoad, so the
            // view never gets a second loading state.
            if (loading) {
                return;
            }

            loading = true;
            view.beginLoad();
            requestRooms(context, targetPage);
        }
    }

    void handleRoomsLoaded(ArrayList<Room> newRooms, int targetPage, boolean loadMore) {
        // page only moves forward on success, so a failed load-more asks for the same next page
        // again.
        page = targetPage;
        loading = false;

        // The list is updated before showRooms, so getItemCount and getRoom already return the new
        // data when the view redraws.
        setRooms(newRooms, targetPage, loadMore);

        if (view != null) {
            view.showRooms(loadMore, newRooms);
        }
    }

    void handleLoadError(int code, String message) {
        loading = false;
        if (view != null) {
            view.showError(code, message);
        }
    }

    private void requestRooms(final Context context, final int targetPage) {
        RoomAboutMeProtocol roomsProtocol = new RoomAboutMeProtocol(context);
        roomsProtocol.request(targetPage, 80, new ResponseCallback<SRoomAboutMeList>() {
            @Override
            public void onSuccess(SRoomAboutMeList sRooms) {
                if (isDestroyed()) {
                    return;
                }
                // The parsed list goes in obj and the requested page in arg1, under message code
                // 65537.
                Message message = getHandler().obtainMessage();
                message.obj = sRooms;
                message.what = 65537;
                message.arg1 = targetPage;
                message.sendToTarget();
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (isDestroyed()) {
                    return;
                }

                Handler handler = getHandler();

                // This code is forwarded as its own message and the method returns, so neither the
                // generic failure message nor the global-error message is sent.
                if (errorCode == 1111016) {
                    handler.sendEmptyMessage(1111016);
                    return;
                }

                // Code 1100008 posts message 26 and any other code posts 65538; a global error
                // then posts a second message carrying errorCode and its text.
                if (errorCode != 1100008) {
                    handler.sendEmptyMessage(65538);
                } else {
                    handler.sendEmptyMessage(26);
                }
                if (ErrorCodeUtils.isGlobalError(errorCode)) {
                    Message msg = handler.obtainMessage();
                    msg.what = errorCode;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Writes the server's subscribe flags into roomList in place, matching on kugouId, then posts
     * the same list with itemIndex under code 65541. The list is posted even when no states come
     * back.
     */
    public void fetchSubscribeStates(final SRoomAboutMeList roomList, final int itemIndex, String ids) {
        if (view == null || isDestroyed()) {
            return;
        }

        SubscribeStateProtocol protocol = new SubscribeStateProtocol(view.getContextForView());
        protocol.request(ids, new ResponseCallback<List<SubscribeState>>() {
            @Override
            public void onSuccess(List<SubscribeState> stateList) {
                if (isDestroyed() || roomList == null) {
                    return;
                }

                if (stateList != null && !stateList.isEmpty()) {
                    List<RoomInfo> roomInfoList = roomList.getRoomInfoList();
                    for (SubscribeState state : stateList) {
                        if (state == null || roomInfoList == null || roomInfoList.isEmpty()) {
                            continue;
                        }

                        // Every RoomInfo with a matching kugouId is updated, so duplicate entries
                        // all get the flag.
                        for (RoomInfo roomInfo : roomInfoList) {
                            if (roomInfo != null && roomInfo.kugouId == state.kugouId) {
                                roomInfo.isSubscribe = state.isSubscribe;
                            }
                        }
                    }
                }

                Message message = getHandler().obtainMessage();
                message.obj = roomList;
                message.arg1 = itemIndex;
                message.what = 65541;
                message.sendToTarget();
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (isDestroyed()) {
                    return;
                }
                Handler handler = getHandler();
                Message msg = handler.obtainMessage();
                // Unlike requestRooms, every failure code is forwarded as the message code without
                // any filtering.
                msg.what = errorCode;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        });
    }

    /** Image loads pause while the list flings and resume when it settles. */
    public void onScrollStateChanged(int newState) {
        if (view == null || view.getContextForView() == null) {
            return;
        }
        // Only the settling (fling) state pauses the loads; idle and dragging both resume them.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(view.getContextForView()).pauseRequests();
        } else {
            Glide.with(view.getContextForView()).resumeRequests();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public Room getRoom(int position) {
        return rooms.get(position);
    }

    /**
     * Returns the live backing list, so changes a caller makes to it show up in getItemCount and
     * getRoom.
     */
    public List<Room> getRooms() {
        return rooms;
    }

    @Override
    public void updateSubscribe(final int position, final Room room, boolean loadMore) {
        if (room == null || view == null) {
            return;
        }

        if (!subscribingIds.contains(room.kugouId)) {
            subscribingIds.add(room.kugouId);
            SubscribeProtocol.toggleSubscribe(view.getContextForView(), room.kugouId, room.isSubscribe == 1,
                    new ResponseCallback<String>() {
                @Override
                public void onSuccess(String content) {
                    if (isDestroyed() || view == null) {
                        return;
                    }

                    try {
                        JSONObject object = new JSONObject(content);
                        int isSubscribe = object.optInt("isSubscribe");
                        long kugouId = object.optLong("kugouId");
                        subscribingIds.remove(room.kugouId);
                        // The response is applied and the row redrawn only if its kugouId matches
                        // this room; otherwise the room keeps its old flag.
                        if (room != null && room.kugouId == kugouId) {
                            room.isSubscribe = isSubscribe;
                            view.onRoomChanged(position);
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("aid", String.valueOf(room.kugouId));
                        params.put("rid", String.valueOf(room.getRoomId()));
                        String event = "fx_subreminder_layer_star_single_open_click";
                        // optInt gives 0 when the key is missing, so any value other than 1
                        // reports the close event.
                        if (isSubscribe != 1) {
                            event = "fx_subreminder_layer_star_single_close_click";
                        }
                        SubscribeStatUtils.onEvent(view.getContextForView(), event, getStatParams(), params);
                    } catch (JSONException e) {
                        subscribingIds.remove(room.kugouId);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    if (isDestroyed() || view == null) {
                        return;
                    }

                    subscribingIds.remove(room.kugouId);
                    // Redrawing the row puts the control back to the room's unchanged isSubscribe
                    // value.
                    view.onRoomChanged(position);
                    ToastUtils.showFailToast(view.getContextForView(), "订阅失败，请重试", 1);
                }
            });
        } else {
            ToastUtils.showToast(view.getContextForView(), "操作太快了", 1);
        }

        // Runs on every call, including the too-fast path, and before any response arrives: a room
        // with isSubscribe 1 reports "0", any other value reports "1".
        StatsReporter
                .onEvent(view.getContextForView(), "fx_livenotice_myfl_click", "", room.isSubscribe == 1 ? "0" : "1", "");
    }

    @Override
    public boolean isDarkSkin() {
        return SkinState.isDarkSkin();
    }

    @Override
    public boolean canSubscribe() {
        // With no view attached this defaults to allowing subscription.
        return view != null ? view.areRemindersOn() : true;
    }

    public void setHasMore(int mHasMore) {
        // Any non-zero value, negative values included, means more pages are available.
        this.hasMoreData = mHasMore != 0;
    }

    /**
     * Page 1 replaces the list and other pages are appended. The whole merged list is then
     * rescanned, so the two indexes are absolute positions. For example, statuses [0, 2, 0] give
     * firstOnline 1 and firstWaiting 0. Null entries are skipped.
     */
    protected void setRooms(ArrayList<Room> rooms, int page, boolean isLoadMore) {
        if (page == 1) {
            this.rooms.clear();
        }
        this.rooms.addAll(rooms);
        int firstOnline = -1;
        int firstWaiting = -1;
        for (int i = 0; i < this.rooms.size(); i++) {
            Room room = this.rooms.get(i);
            if (room == null) {
                continue;
            }

            int status = room.getStatus();
            if ((status == 1 || status == 2 || status == 3 || status == 6 || status == 3) && firstOnline == -1) {
                firstOnline = i;
            }

            if (status == 0 && firstWaiting == -1) {
                firstWaiting = i;
            }
        }

        firstOnlineIndex = firstOnline;
        firstWaitingIndex = firstWaiting;
    }

    @Override
    public void getPlayingAndRestPositions(int[] positions) {
        // The array must have exactly two slots; any other array, or null, is left untouched.
        if (positions != null && positions.length == 2) {
            positions[0] = firstOnlineIndex;
            positions[1] = firstWaitingIndex;
        }
    }

    /**
     * listpg_type is added only when the arguments contain that key. listpg_source is added
     * whenever arguments exist, and becomes "0" when the key is missing, because getInt returns 0
     * then.
     */
    private HashMap<String, String> getStatParams() {
        HashMap<String, String> params = new HashMap<>();
        if (view != null) {
            Bundle args = view.getRequestArguments();
            if (args != null) {
                if (args.containsKey("listpg_type")) {
                    params.put("listpg_type", args.getString("listpg_type", "kgkan"));
                }
                params.put("listpg_source", String.valueOf(args.getInt("listpg_source")));
            }
        }
        return params;
    }
}
