package com.zaltatro.fanxing.allinone.user.music.album.event;

/** An album was bought; album lists reload. */
public class PrivateAlbumBuySuccessEvent {
}
