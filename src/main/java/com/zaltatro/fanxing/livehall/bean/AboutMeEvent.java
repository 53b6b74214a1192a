package com.zaltatro.fanxing.livehall.bean;

/**
 * Posted when the user followed (isAboutme true) or unfollowed the star of {@code roomId}.
 */
public class AboutMeEvent {
    public final boolean isAboutme;
    public final int roomId;

    public AboutMeEvent(boolean isAboutme, int roomId) {
        this.isAboutme = isAboutme;
        this.roomId = roomId;
    }
}
