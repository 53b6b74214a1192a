// Stand-in: the larger app's gallery picker library (see GalleryPicker).
package com.zaltatro.android.gallery;

public enum MediaType {
    JPEG("image/jpeg"), PNG("image/png");

    public final String mimeType;

    MediaType(String mimeType) {
        this.mimeType = mimeType;
    }
}
