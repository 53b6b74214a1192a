/*
 * Ext of a media message: cloud file name, duration, width and height. VoiceMsgHolder shows the
 * duration followed by a quote mark.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

public class MediaMsgBusinessExt extends ExtBusinessData {
    public String cloudFileName;
    public int duration;
    public int width;
    public int height;
}
