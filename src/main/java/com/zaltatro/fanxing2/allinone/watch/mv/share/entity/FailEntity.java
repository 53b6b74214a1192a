package com.zaltatro.fanxing2.allinone.watch.mv.share.entity;

/**
 * A failed share: the cause (a ShareException carries the text for the user) and the share type.
 */
public class FailEntity {
    public final Throwable throwable;
    public final int shareType;

    public FailEntity(Throwable throwable, int shareType) {
        this.throwable = throwable;
        this.shareType = shareType;
    }
}
