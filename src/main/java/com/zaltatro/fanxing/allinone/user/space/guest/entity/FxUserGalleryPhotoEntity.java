package com.zaltatro.fanxing.allinone.user.space.guest.entity;

/**
 * A photo of the space gallery: a web photo, or a bundled drawable when the user has none.
 */
public class FxUserGalleryPhotoEntity {
    public String mWebUrl;
    public String mId;
    public int mDefaultImgResId;

    public FxUserGalleryPhotoEntity(int defaultImgResId) {
        this.mDefaultImgResId = defaultImgResId;
    }

    public FxUserGalleryPhotoEntity(String webUrl, long id) {
        this.mWebUrl = webUrl;
        this.mId = String.valueOf(id);
    }

    public boolean isDefaultRes() {
        return mWebUrl == null;
    }
}
