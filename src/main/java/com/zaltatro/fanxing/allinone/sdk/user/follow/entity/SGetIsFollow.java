package com.zaltatro.fanxing.allinone.sdk.user.follow.entity;

/**
 * Whether the user follows another: isFollow 1 yes, 0 no.
 */
public class SGetIsFollow {
    public int isFollow;

    public int getIsFollow() {
        return isFollow;
    }
}
