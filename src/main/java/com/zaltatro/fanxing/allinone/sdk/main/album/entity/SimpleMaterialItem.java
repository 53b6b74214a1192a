/*
 * Holds one picked image or video: its path, MIME type, pixel size, rotation and duration.
 */
package com.zaltatro.fanxing.allinone.sdk.main.album.entity;

/** One picked image or video. */
public class SimpleMaterialItem {
    public String path;
    public String mimeType;
    public int width;
    public int height;
    public int rotation;
    public long duration;
}
