// Stand-in: entering a live or party room from the message center. The room is the larger app's;
// enter() hands the entry to LiveRoomRouter, which records it.
package com.zaltatro.fanxing.router;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity.RoomEnterData;

public class RoomEnterRouter {
    private RoomEnterData data;
    private int entrance;
    private Object source;
    private boolean partyMode;

    public static RoomEnterRouter getInstance() {
        return new RoomEnterRouter();
    }

    public RoomEnterRouter setData(RoomEnterData data) {
        this.data = data;
        return this;
    }

    public RoomEnterRouter setEntrance(int entrance) {
        this.entrance = entrance;
        return this;
    }

    public RoomEnterRouter setSource(Object source) {
        this.source = source;
        return this;
    }

    public RoomEnterRouter setPartyMode(boolean partyMode) {
        this.partyMode = partyMode;
        return this;
    }

    public void enter(Context context) {
        LiveRoomRouter.create().setKugouId(data.kugouId).putExtra("roomId", String.valueOf(data.roomId))
                .putExtra("nickName", data.nickName).putExtra("partyMode", String.valueOf(partyMode))
                .setEntranceId(entrance).setSource(source).enter(context);
    }
}
