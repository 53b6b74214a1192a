package com.zaltatro.fanxing.pro.imp;

import com.zaltatro.fanxing.pro.imp.classify.RoomInfo;

import java.util.List;

/** A page of the anchors I follow, with whether another page follows (hasNextPage 1). */
public class SRoomAboutMeList {
    public List<RoomInfo> roomInfoList;
    public int hasNextPage;

    public List<RoomInfo> getRoomInfoList() {
        return roomInfoList;
    }
}
