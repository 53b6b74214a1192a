/*
 * Event that carries a follow state change: whether the user with userId is now followed.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import com.zaltatro.fanxing.base.entity.BaseEvent;

public class FriendFollowEvent implements BaseEvent {
    public boolean isFollowed = false;
    public long userId = 0;

    public FriendFollowEvent(boolean isFollowed, long userId) {
        this.isFollowed = isFollowed;
        this.userId = userId;
    }
}
