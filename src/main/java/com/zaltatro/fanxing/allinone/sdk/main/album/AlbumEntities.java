package com.zaltatro.fanxing.allinone.sdk.main.album;

public class AlbumEntities {

    /** An album just bought, as handed to the purchase callback. */
    public static class PurchasedAlbum {
        public String albumId;
        public int buyCount;
        public String albumName;
        public String coverUrl;
        public String imageUrl;
        public String singerName;
        public String intro;
    }
}
