package com.zaltatro.fanxing.allinone.user.follow;

/** A row's follow button was tapped: the page asks and unfollows. */
public interface FollowClickListener {
    void onCancelFollow(long followUserId, String nickName, long roomId);

    /** A followed room's button: the same question, for the row's user. */
    default void onFollowClick(long kugouId, String nickName, long roomId) {
        onCancelFollow(kugouId, nickName, roomId);
    }
}
