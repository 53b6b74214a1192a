package com.zaltatro.fanxing.allinone.user.follow.entity;

import java.util.List;

/** A page of the users I follow, with their total. */
public class MyFriendsListModel {
    public int count;
    public List<MyFriendModel> friendList;

    public List<MyFriendModel> getFriendList() {
        return friendList;
    }
}
