/*
 * Business ext of a gift message, holding only a URL beside the sub-message type.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class GiftMsgBusinessExt extends ExtBusinessData {
    public String url;
}
