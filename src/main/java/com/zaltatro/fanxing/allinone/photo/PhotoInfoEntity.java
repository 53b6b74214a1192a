package com.zaltatro.fanxing.allinone.photo;

import java.io.Serializable;

/**
 * A photo handed to the photo preview: its url and id, and the screen rectangle it is shown in,
 * where the preview opens from.
 */
public class PhotoInfoEntity implements Serializable {
    public String url;
    public String photoId;
    public int left;
    public int top;
    public int width;
    public int height;
}
