package com.zaltatro.fanxing.allinone.watch.follow.entity;

/**
 * FollowParamHelper under the name the chat code uses.
 */
public final class FollowParamUtils extends FollowParamHelper {
    private FollowParamUtils() {
    }

    public static String buildRecomJson() {
        return getRoomRecomJson();
    }
}
