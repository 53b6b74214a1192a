package com.zaltatro.fanxing.follow;

/**
 * Posted to the host app after the follow state toward {@code userId} changed (1 followed).
 */
public class FxFollowEvent {
    public final int followState;
    public final long userId;

    public FxFollowEvent(int followState, long userId) {
        this.followState = followState;
        this.userId = userId;
    }
}
