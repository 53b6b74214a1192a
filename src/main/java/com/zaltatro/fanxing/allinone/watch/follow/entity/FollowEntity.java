package com.zaltatro.fanxing.allinone.watch.follow.entity;

/** Whether the user follows someone: isFollow 1 = yes. */
public class FollowEntity {
    public int isFollow;
}
