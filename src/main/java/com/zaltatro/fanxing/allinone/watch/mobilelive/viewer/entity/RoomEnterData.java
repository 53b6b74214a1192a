package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity;

/** Whose room to enter: the user, the room, and where the entry came from (a source or avatar). */
public class RoomEnterData {
    public long kugouId;
    public int roomId;
    public int source;
    public String userLogo;
    public String nickName;

    public static RoomEnterData create(long kugouId, int roomId, int source, String nickName) {
        RoomEnterData data = create(kugouId, roomId, (String) null, nickName);
        data.source = source;
        return data;
    }

    public static RoomEnterData create(long kugouId, int roomId, String userLogo, String nickName) {
        RoomEnterData data = new RoomEnterData();
        data.kugouId = kugouId;
        data.roomId = roomId;
        data.userLogo = userLogo;
        data.nickName = nickName;
        return data;
    }
}
