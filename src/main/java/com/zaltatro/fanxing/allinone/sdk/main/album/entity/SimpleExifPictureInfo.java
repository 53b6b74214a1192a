package com.zaltatro.fanxing.allinone.sdk.main.album.entity;

/**
 * A picture's size as its EXIF data gives it, rotation applied.
 */
public class SimpleExifPictureInfo {
    public int width;
    public int height;

    public boolean isValid() {
        return width > 0 && height > 0;
    }
}
