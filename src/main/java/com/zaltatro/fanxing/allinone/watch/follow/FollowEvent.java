package com.zaltatro.fanxing.allinone.watch.follow;

/**
 * Posted after the follow state toward {@code userId} changed: followState 1 followed, 0 not.
 */
public class FollowEvent {
    public final int followState;
    public final long userId;

    public FollowEvent(int followState, long userId) {
        this.followState = followState;
        this.userId = userId;
    }
}
