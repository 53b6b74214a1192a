package com.zaltatro.fanxing.media.loader;

import com.zaltatro.fanxing.media.ILiveRoomListEntity;

/**
 * Loads further pages of the room list the live room slides through.
 */
public interface LiveRoomListLoader {
    void loadLiveRoomList(int page, int pageSize, ILiveRoomListEntity.Callback callback);
}
