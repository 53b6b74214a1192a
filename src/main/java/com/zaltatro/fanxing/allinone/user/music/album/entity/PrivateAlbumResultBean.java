/*
 * Paged album result shared by two loads: PrivateAlbumRequest receives it directly as the response
 * type, while MyIssueAlbumRequest builds it from IssueAlbum records and never sets hasMore, so it
 * stays false there.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class PrivateAlbumResultBean implements PtcBaseEntity {
    public boolean hasMore;
    public int total;
    public List<PrivateAlbumBean> album;

    public static class PrivateAlbumBean implements PtcBaseEntity {
        /**
         * Albums converted from IssueAlbum fill the string albumId and leave this numeric id at 0.
         */
        public long id;
        public long giftPrice;
        public String cover;
        public String name;
        public String albumId;
        public String desc;
        public boolean starAlbum;
        public List<Author> authors;
        public int sales;
        /**
         * Set by IssueAlbum.coverToDigitalAlbum from the issued list's kugouId.
         */
        public long kugouId;
        public String singerName;
        public int aType;

        public static class Author implements PtcBaseEntity {
            public long kugouId;
            public long userId;
            public String author_name;
            public long albumId;
            public long author_id;
        }
    }
}
