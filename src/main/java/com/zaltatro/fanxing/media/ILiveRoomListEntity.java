package com.zaltatro.fanxing.media;

import java.util.List;

/**
 * One room of the list the live room slides through.
 */
public interface ILiveRoomListEntity {
    long getRoomId();

    interface Callback {
        void onSuccess(boolean hasData, List<ILiveRoomListEntity> list);

        void onNetworkError();

        void onFail(Integer errorCode, String msg);
    }
}
