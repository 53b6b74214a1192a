package com.zaltatro.fanxing.allinone.sdk.main.mv.entity;

import java.io.Serializable;

/**
 * A recorded live performance (review) that plays as an MV.
 */
public class LiveMvInfo implements Serializable {
    public long reviewId;
    public String title;
    public String cover;
    public long playCount;

    public long getReviewId() {
        return reviewId;
    }
}
