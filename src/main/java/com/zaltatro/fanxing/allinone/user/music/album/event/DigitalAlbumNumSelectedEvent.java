package com.zaltatro.fanxing.allinone.user.music.album.event;

/** A count chosen in the album count grid; -1000 is "All in", -2000 is "自定义". */
public class DigitalAlbumNumSelectedEvent {
    public final int num;

    public DigitalAlbumNumSelectedEvent(int num) {
        this.num = num;
    }
}
