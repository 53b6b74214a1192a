package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper;

import android.os.Bundle;

/** Stand-in for the larger app's live-room entry data: the room and how it is entered. */
public class RoomEntityBuilder {
    public static Bundle build(int roomId, String nickName, int liveType, int kugouId, int userId, String cover) {
        Bundle entity = new Bundle();
        entity.putInt("roomId", roomId);
        entity.putString("nickName", nickName);
        entity.putInt("liveType", liveType);
        entity.putInt("kugouId", kugouId);
        entity.putInt("userId", userId);
        entity.putString("cover", cover);
        return entity;
    }
}
