package com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity;

import java.io.Serializable;

/**
 * The user a follow action targets, for the follow statistics.
 */
public class FxFollowBiP3Entity implements Serializable {
    public final long targetUserId;

    public FxFollowBiP3Entity(long targetUserId) {
        this.targetUserId = targetUserId;
    }
}
