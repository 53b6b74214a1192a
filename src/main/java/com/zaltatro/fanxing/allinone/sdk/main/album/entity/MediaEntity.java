package com.zaltatro.fanxing.allinone.sdk.main.album.entity;

import java.io.Serializable;

/**
 * A picture or video of the phone's album.
 */
public class MediaEntity implements Serializable {
    public String path;
    public String mimeType;
    public int width;
    public int height;
}
