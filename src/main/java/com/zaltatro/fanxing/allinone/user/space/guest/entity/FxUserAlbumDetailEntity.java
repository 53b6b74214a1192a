/*
 * Holds the photo list of a user's space album, each photo with its URL and dynamic id. There are
 * getters but no setters or constructor, so the fields are filled by reflective parsing, as
 * AlbumApi asks of HttpRequest, and getPhotos is null until then.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.entity;

import java.util.List;

public class FxUserAlbumDetailEntity {
    private List<PhotoBean> photos;

    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public static class PhotoBean {
        private String url;
        private long dynamicId;

        public String getUrl() {
            return url;
        }

        public long getDynamicId() {
            return dynamicId;
        }
    }
}
