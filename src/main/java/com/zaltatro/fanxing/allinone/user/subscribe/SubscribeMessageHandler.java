/*
 * Runs on a Handler's looper to turn list-load messages into Room lists for a SubscribePresenter,
 * held weakly so a pending message cannot keep it alive, and messages arriving after it is gone or
 * destroyed are dropped. For message 65537 it joins the ids of the received rooms into a comma
 * list and asks the presenter to fetch subscribe states first, building rooms directly only when
 * no id text was gathered; 65541 always builds directly. buildRoomList sorts by status, copies
 * each RoomInfo into a Room, skips users the presenter already holds and repeated room ids, then
 * hands the result to handleRoomsLoaded; the listed error codes go to handleLoadError.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.fanxing.pro.imp.SRoomAboutMeList;
import com.zaltatro.fanxing.pro.imp.classify.Room;
import com.zaltatro.fanxing.pro.imp.classify.RoomInfo;
import com.zaltatro.fanxing.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class SubscribeMessageHandler extends Handler {
    private final WeakReference<SubscribePresenter> presenterRef;

    public SubscribeMessageHandler(SubscribePresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        SubscribePresenter presenter = presenterRef.get();
        if (presenter == null || presenter.isDestroyed())
            return;

        switch (msg.what) {
            // List loaded; subscribe states are fetched before building the rooms
            case 65537:
                LogUtil.debug("SubscribeMainPresenter", "MSG_LIST_ABOUTME_REQUEST_SUCCESS");

                SRoomAboutMeList sRoomAboutMeList = (SRoomAboutMeList) msg.obj;
                // arg1 carries the page number, passed on unchanged to the presenter.
                int page = msg.arg1;
                if (sRoomAboutMeList != null && sRoomAboutMeList.getRoomInfoList() != null) {
                    // Copied so the null removal below does not change the list held by the
                    // response object.
                    List<RoomInfo> roomInfoList = new ArrayList<>(sRoomAboutMeList.getRoomInfoList());
                    final int roomInfoListSize = roomInfoList.size();
                    StringBuilder sb = new StringBuilder();
                    // Null entries are skipped and the comma goes before every id but the first,
                    // so entries with ids 5, null and 7 give "5,7".
                    for (int i = 0; i < roomInfoListSize; ++i) {
                        if (roomInfoList.get(i) != null) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(roomInfoList.get(i).kugouId);
                        }
                    }
                    String indexStr = sb.toString();
                    if (!TextUtils.isEmpty(indexStr)) {
                        presenter.fetchSubscribeStates(sRoomAboutMeList, page, indexStr);
                    } else {
                        // Reached when no id text was gathered, for example when all entries are
                        // null; nulls are removed first so buildRoomList never reads a null
                        // RoomInfo.
                        roomInfoList.removeAll(Collections.singleton((RoomInfo) null));
                        buildRoomList(roomInfoList, page, presenter, sRoomAboutMeList.hasNextPage);
                    }
                } else {
                    ArrayList<Room> list = new ArrayList<>();
                    // A missing response or room list is reported as an empty page with no next
                    // page.
                    presenter.handleRoomsLoaded(list, page, false);
                }
                break;
            // Request failures
            case 19:
            case 23:
            case 25:
            case 26:
            case 263:
            case 265:
            case 273:
            case 65538:
            case 65542:
                // obj is cast to String, so these messages must carry a String or null.
                presenter.handleLoadError(msg.what, (String) msg.obj);
                break;
            // List loaded; rooms are built directly
            case 65541:
                SRoomAboutMeList sRoomAboutMeListRequest = (SRoomAboutMeList) msg.obj;
                int pageNo = msg.arg1;
                if (sRoomAboutMeListRequest != null && sRoomAboutMeListRequest.getRoomInfoList() != null) {
                    // Unlike 65537, this passes the response's own list, which the sort in
                    // buildRoomList reorders in place, and its entries are not checked for null.
                    buildRoomList(sRoomAboutMeListRequest.getRoomInfoList(), pageNo, presenter, sRoomAboutMeListRequest.hasNextPage);
                } else {
                    ArrayList<Room> list = new ArrayList<>();
                    presenter.handleRoomsLoaded(list, pageNo, false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Every path through this method ends in exactly one handleRoomsLoaded call for the given
     * page.
     */
    private void buildRoomList(List<RoomInfo> roomInfoList, int page, SubscribePresenter presenter, int hasNextPage) {

        if (roomInfoList == null || roomInfoList.size() == 0) {
            ArrayList<Room> list = new ArrayList<>();
            presenter.handleRoomsLoaded(list, page, false);
            return;
        }
        // Collections.sort is stable, so rooms of equal rank keep their received order: statuses
        // 0, 3, 1, 2 rank 0, 1, 1, 2 and come out as 2, 3, 1, 0, and status 6 outranks them all.
        Collections.sort(roomInfoList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                RoomInfo room1 = (RoomInfo) o1;
                RoomInfo room2 = (RoomInfo) o2;
                return compareRoomInfo(room1, room2);
            }

            // Higher status first; status 3 is ranked like status 1
            public int compareRoomInfo(RoomInfo room1, RoomInfo room2) {
                return (room2.getStatus() == 3 ? 1 : room2.getStatus()) - (room1.getStatus() == 3 ? 1 : room1.getStatus());
            }
        });

        // Any nonzero value means another page exists.
        boolean isHasNextPage = hasNextPage != 0;
        LogUtil.debug("SubscribeMainPresenter", "hasMorePage = " + isHasNextPage);

        ArrayList<Room> list = new ArrayList<>();
        final HashSet<Object> idSet = new HashSet<>();
        for (RoomInfo roomInfo : roomInfoList) {
            Room room = new Room(roomInfo.getStatus(),
                    roomInfo.getUserId(),
                    roomInfo.kugouId,
                    roomInfo.getRoomId(),
                    roomInfo.getViewerNum(),
                    roomInfo.getUserLogo(),
                    roomInfo.getNickName(),
                    roomInfo.getSongName(),
                    roomInfo.getIsHasSubscribe(),
                    roomInfo.getIsInterviewRoom() == 1,
                    roomInfo.getStarLevel(),
                    roomInfo.getRichLevel(),
                    roomInfo.getCityId(),
                    roomInfo.getCityName(),
                    roomInfo.getCompany(),
                    roomInfo.getIsOriginal(),
                    roomInfo.getLastOnlineTime(),
                    roomInfo.activityPic,
                    roomInfo.getDistance(),
                    roomInfo.isSinger,
                    roomInfo.liveRecent,
                    roomInfo.isOfficialSinger,
                    roomInfo.singerExt,
                    roomInfo.repreSong,
                    roomInfo.guideFlowRedPacket,
                    roomInfo.guideFlowRedPacketV2
            );
            // Fields the constructor does not take are copied one by one here; a RoomInfo field
            // the adapter reads, such as roomSlogan or isSubscribe, stays at the Room default
            // unless it is copied in this block.
            room.isPk = roomInfo.isPk;
            room.type = roomInfo.getType();
            room.setLastOnlineTime(roomInfo.getLastOnlineTime());
            room.setLiveStatus(roomInfo.getLiveStatus());
            room.starvipLevel = roomInfo.starvipLevel;
            room.starvipType = roomInfo.starvipType;
            room.mysticStatus = roomInfo.mysticStatus;
            room.kingName = roomInfo.kingName;
            room.roomSlogan = roomInfo.roomSlogan;
            room.roomLabel = roomInfo.roomLabel;
            room.isSubscribe = roomInfo.isSubscribe;

            // Users the presenter already holds from earlier loads are dropped; within this page
            // repeats are caught only by room id, so two rooms of one user with different room ids
            // both stay.
            if (isUserInList(presenter, room.getUserid())){
                continue;
            }
            if (!idSet.contains(room.getRoomId())) {
                list.add(room);
                idSet.add(room.getRoomId());
            }
        }
        presenter.handleRoomsLoaded(list, page, isHasNextPage);
    }


    /**
     * Matches on user id alone and scans getRooms linearly for each new room, so that list must be
     * non-null and the cost grows with rooms already loaded.
     */
    private boolean isUserInList(SubscribePresenter presenter, long userid) {
        for (Room item : presenter.getRooms() ) {
            if (item.getUserid() == userid ) {
                return true;
            }
        }
        return false;
    }
}
