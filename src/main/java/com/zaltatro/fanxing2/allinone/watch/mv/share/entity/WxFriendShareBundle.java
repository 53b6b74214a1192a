package com.zaltatro.fanxing2.allinone.watch.mv.share.entity;

/**
 * The WeChat friend request: ShareEntity.getShareEntity answers it with a WxShareBundle.
 */
public class WxFriendShareBundle {
}
