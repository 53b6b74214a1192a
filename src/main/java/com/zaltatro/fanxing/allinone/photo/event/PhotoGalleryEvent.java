package com.zaltatro.fanxing.allinone.photo.event;

/**
 * A photo viewer opened from dataSourceId reports a user command.
 */
public class PhotoGalleryEvent {
    public int dataSourceId;
    public int userCmd;

    public PhotoGalleryEvent(int dataSourceId, int userCmd) {
        this.dataSourceId = dataSourceId;
        this.userCmd = userCmd;
    }
}
