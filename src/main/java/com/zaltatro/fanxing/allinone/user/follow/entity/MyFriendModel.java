/*
 * Holds one followed user's fields as parsed public values. It has getters for the fields the list
 * reads and a check for a running party room.
 */
package com.zaltatro.fanxing.allinone.user.follow.entity;

import com.zaltatro.fanxing.allinone.watch.category.entity.PartyRoomStatus;

/** One user I follow. */
public class MyFriendModel {
    public long addTime;
    public int fansCount;
    public int followCount;
    public long followUserId;
    public int isEach;
    public int isHasView;
    public int isLive;
    public String nickName;
    public String richIcon;
    public int richLevel;
    public long roomId;
    public String starIcon;
    public int starLevel;
    public long userId;
    public String userLogo;
    public long kugouId;
    public PartyRoomStatus partyRoom;
    public int starvipType;
    public int starvipLevel;
    public String kingName;

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getFollowUserId() {
        return followUserId;
    }

    /**
     * This is true only when partyRoom is present, has a room id above 0 and reports isPartting. A
     * null partyRoom gives false instead of failing.
     */
    public boolean isPartyRoom() {
        return partyRoom != null && partyRoom.getRoomId() > 0 && partyRoom.isPartting();
    }
}
