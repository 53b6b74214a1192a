package com.zaltatro.common.userCenter;

/**
 * The relation with a user changed: type 1 follow (with the message-session state), 2 unfollow.
 */
public class UserRelationEvent {
    public long targetId;
    public int type;
    public int state;

    public UserRelationEvent(long targetId, int type, int state) {
        this.targetId = targetId;
        this.type = type;
        this.state = state;
    }
}
