// Stand-in: entering a live room. The live room is the larger app's and is not in this module, so
// enter() builds the intent that the larger app's room would read, records it (lastIntent()) and
// starts it only when something on the device answers the action.
package com.zaltatro.fanxing.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;

import java.io.Serializable;
import java.util.List;

public class LiveRoomRouter {
    public static final String ACTION_ENTER_ROOM = "com.zaltatro.fanxing.action.ENTER_LIVE_ROOM";
    private static Intent sLastIntent;
    private final Intent mIntent = new Intent(ACTION_ENTER_ROOM);

    public static LiveRoomRouter create() {
        return new LiveRoomRouter();
    }

    /** The intent of the last room entered, or null. */
    public static Intent lastIntent() {
        return sLastIntent;
    }

    /**
     * The room list to page through; the entity is passed on when it can travel in an intent, a
     * MobileLiveRoomListEntity as its room ids ("roomIds").
     */
    public LiveRoomRouter setRoomList(Object roomList) {
        if (roomList instanceof Parcelable) {
            mIntent.putExtra("roomList", (Parcelable) roomList);
        } else if (roomList instanceof Serializable) {
            mIntent.putExtra("roomList", (Serializable) roomList);
        } else if (roomList instanceof MobileLiveRoomListEntity) {
            List<MobileLiveRoomListItemEntity> rooms = ((MobileLiveRoomListEntity) roomList).getLiveRoomLists();
            long[] roomIds = new long[rooms.size()];
            for (int i = 0; i < roomIds.length; i++) {
                roomIds[i] = rooms.get(i).getRoomId();
            }
            mIntent.putExtra("roomIds", roomIds);
        }
        return this;
    }

    public LiveRoomRouter setSource(Object source) {
        mIntent.putExtra("source", String.valueOf(source));
        return this;
    }

    public LiveRoomRouter putExtra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public LiveRoomRouter setKugouId(long kugouId) {
        mIntent.putExtra("kugouId", kugouId);
        return this;
    }

    public LiveRoomRouter setSignType(int signType) {
        mIntent.putExtra("signType", signType);
        return this;
    }

    public LiveRoomRouter setEntranceId(int entranceId) {
        mIntent.putExtra("entranceId", entranceId);
        return this;
    }

    public LiveRoomRouter setFromCode(int fromCode) {
        mIntent.putExtra("fromCode", fromCode);
        return this;
    }

    public LiveRoomRouter setFromType(int fromType) {
        mIntent.putExtra("fromType", fromType);
        return this;
    }

    public LiveRoomRouter setPageType(int pageType) {
        mIntent.putExtra("pageType", pageType);
        return this;
    }

    public LiveRoomRouter setChannelRoom(boolean channelRoom) {
        mIntent.putExtra("channelRoom", channelRoom);
        return this;
    }

    public LiveRoomRouter setSingleRoom(boolean singleRoom) {
        mIntent.putExtra("singleRoom", singleRoom);
        return this;
    }

    public LiveRoomRouter setPosition(int position, String positionTag) {
        mIntent.putExtra("position", position);
        mIntent.putExtra("positionTag", positionTag);
        return this;
    }

    public LiveRoomRouter setExtraSource(int extraSource, String extraTag) {
        mIntent.putExtra("extraSource", extraSource);
        mIntent.putExtra("extraTag", extraTag);
        return this;
    }

    public void enter(Context context) {
        sLastIntent = new Intent(mIntent);
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mIntent);
        }
    }

    public void start(Context context) {
        enter(context);
    }
}
