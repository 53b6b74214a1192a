package com.zaltatro.fanxing.pro.imp.picture;

/** An uploaded picture: its stored file name and offset. */
public class FxPictureUploadEntity {
    public String filename;
    public long offset;

    @Override
    public String toString() {
        return filename;
    }
}
